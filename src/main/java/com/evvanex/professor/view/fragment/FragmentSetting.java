/*
 * Builds the settings screen, where a user logs in by ID and password or through the Naver OAuth
 * button, logs out, and toggles auto-login and two push alarms. setView inflates the layout, wires
 * the listeners, restores the checkbox states saved in spm, and then shows either the login area
 * or the logout area. Login attempts run in LoginTask, and the outcome returns through
 * recieveTaskResult. Alarm toggles run in GetDataTask, which syncs the server-side setting before
 * onPostExecute updates the checkbox and its saved flag. Answers from the push-consent, logout and
 * MODE_SLEEP_ACCOUNT dialogs arrive in onPopupResult.
 */
package com.evvanex.professor.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.naverlogin.ui.view.OAuthLoginButton;
import com.evvanex.professor.R;
import com.evvanex.professor.data.ListPushNotification;
import com.evvanex.professor.data.login.LoginSnsResultListener;
import com.evvanex.professor.data.login.NaverLoginHandler;
import com.evvanex.professor.data.login.SnsLoginInfoBean;
import com.evvanex.professor.datamanager.LoginInfo;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.task.LoginTask;
import com.evvanex.professor.task.TaskEventListener;
import com.evvanex.professor.task.UserTask;
import com.evvanex.professor.util.Plog;
import com.evvanex.professor.util.Util;
import com.evvanex.professor.view.activty.ActivityMain;
import com.evvanex.professor.view.activty.ActivityServiceGuide;
import com.evvanex.professor.view.popup.DialogPopup;
import com.evvanex.professor.view.popup.ListPopup;
import com.evvanex.professor.view.popup.ListPopupOnclickListener;
import com.evvanex.professor.view.popup.PopupOnclickListener;
import com.evvanex.professor.view.popup.SnsJoinPopup;

public class FragmentSetting extends FragmentContainerLoadingTitle implements View.OnClickListener, TaskEventListener, PopupOnclickListener, ListPopupOnclickListener, LoginSnsResultListener {
    EditText et_login_id, et_login_pwd;
    LinearLayout ll_logout_area;
    Button btn_login, btn_logout;
    RelativeLayout rl_checkbox_loginarea_autologin, rl_checkbox_logoutarea_autologin, rl_checkbox_event_alarm, rl_checkbox_broadcast_alarm;
    ImageView iv_checkbox_img_loginarea_autologin, iv_checkbox_img_logoutarea_autologin, iv_checkbox_img_event_alarm, iv_checkbox_img_broadcast_alarm;
    RelativeLayout rl_login_area;
    TextView tv_nickname;
    TextView tv_serviceguide;
    LinearLayout ll_bottomBanner;
    TextView tv_mainmenu;
    TextView btn_find_id, btn_find_pw, btn_membership;

    OAuthLoginButton btn_OauthLoginButton;
    /**
     * setView creates this handler, and logoutSns uses it, so logoutSns needs setView to have run
     * first.
     */
    NaverLoginHandler naverLoginHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * setView ignores its data argument, so an empty Object is enough here and nothing is fetched
     * before the view is built.
     */
    @Override
    protected Object requestData() throws Exception {
        return new Object();
    }

    @Override
    protected void setView(Object data) {
        // The view is inflated without attaching it to container; super.showView at the end of
        // this method puts it on screen.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_setting, container, false);
        rl_login_area = (RelativeLayout) rootView.findViewById(R.id.rl_login_area);
        ll_logout_area = (LinearLayout) rootView.findViewById(R.id.ll_logout_area);
        et_login_id = (EditText) rootView.findViewById(R.id.et_login_id);
        et_login_pwd = (EditText) rootView.findViewById(R.id.et_login_pwd);
        rl_checkbox_loginarea_autologin = (RelativeLayout) rootView.findViewById(R.id.rl_checkbox_loginarea_autologin);
        iv_checkbox_img_loginarea_autologin = (ImageView) rootView.findViewById(R.id.iv_checkbox_img_loginarea_autologin);
        rl_checkbox_logoutarea_autologin = (RelativeLayout) rootView.findViewById(R.id.rl_checkbox_logoutarea_autologin);
        iv_checkbox_img_logoutarea_autologin = (ImageView) rootView.findViewById(R.id.iv_checkbox_img_logoutarea_autologin);
        rl_checkbox_event_alarm = (RelativeLayout) rootView.findViewById(R.id.rl_checkbox_event_alarm);
        iv_checkbox_img_event_alarm = (ImageView) rootView.findViewById(R.id.iv_checkbox_img_event_alarm);
        rl_checkbox_broadcast_alarm = (RelativeLayout) rootView.findViewById(R.id.rl_checkbox_broadcast_alarm);
        iv_checkbox_img_broadcast_alarm = (ImageView) rootView.findViewById(R.id.iv_checkbox_img_broadcast_alarm);
        tv_nickname = (TextView) rootView.findViewById(R.id.tv_nickname);

        btn_login = (Button) rootView.findViewById(R.id.btn_login);
        btn_logout = (Button) rootView.findViewById(R.id.btn_logout);
        // Login and logout use CustomOnclickListener rather than this fragment's onClick, so those
        // clicks never reach super.onClick.
        btn_login.setOnClickListener(new CustomOnclickListener());
        btn_logout.setOnClickListener(new CustomOnclickListener());

        rl_checkbox_loginarea_autologin.setOnClickListener(this);
        rl_checkbox_logoutarea_autologin.setOnClickListener(this);
        rl_checkbox_event_alarm.setOnClickListener(this);
        rl_checkbox_broadcast_alarm.setOnClickListener(this);

        tv_serviceguide = (TextView) rootView.findViewById(R.id.tv_serviceguide);
        tv_serviceguide.setOnClickListener(this);

        ll_bottomBanner = (LinearLayout) rootView.findViewById(R.id.ll_bottomBanner);
        ll_bottomBanner.setOnClickListener(this);

        tv_mainmenu = (TextView) rootView.findViewById(R.id.tv_mainmenu);
        // The main-menu label is read from spm, with the given default used when nothing is saved.
        String mainMenuName = spm.getString("KEY_MAINMENU", "전문가방송");
        tv_mainmenu.setText(mainMenuName);

        btn_find_id = (TextView) rootView.findViewById(R.id.tv_find_id);
        btn_find_pw = (TextView) rootView.findViewById(R.id.tv_find_pw);
        btn_membership = (TextView) rootView.findViewById(R.id.tv_membership);
        btn_find_id.setOnClickListener(this);
        btn_find_pw.setOnClickListener(this);
        btn_membership.setOnClickListener(this);

        naverLoginHandler = new NaverLoginHandler();
        // The handler must exist before the OAuth button receives its mOAuthLoginHandler below.
        // This fragment is registered as the result listener, so SNS outcomes come back through
        // resultSnsLoginInfo or failSnsLogin.
        naverLoginHandler.initSnsInfo(getActivity(), getActivity(), this);

        btn_OauthLoginButton = (OAuthLoginButton) rootView.findViewById(R.id.btn_login_naver);
        btn_OauthLoginButton.setOAuthLoginHandler(naverLoginHandler.mOAuthLoginHandler);
        btn_OauthLoginButton.setBgResourceId(R.drawable.login_naver);
        // The button's click is replaced with checkLoginStatus on the shared handler.
        btn_OauthLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                naverLoginHandler.checkLoginStatus();
            }
        });

        Button btn_change_user_info = (Button) rootView.findViewById(R.id.btn_change_user_info);
        btn_change_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showCustomToast(getActivity(), getActivity().getString(R.string.popup_content_change_user_info));
            }
        });

        RelativeLayout rl_change_mainmenu = (RelativeLayout) rootView.findViewById(R.id.rl_change_mainmenu);
        rl_change_mainmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ListPopup(getActivity(), FragmentSetting.this).show();
            }
        });

        // The checkboxes are restored from spm before the login check. Each setter writes the same
        // value back, so images and stored flags start out matching.
        setLoginCheckbox(spm.getBoolean("KEY_SETTING_AUTO_LOGIN"));
        setBroadcastCheckbox(spm.getBoolean("KEY_SETTING_BROADCAST_ALRAM"));
        setEventCheckbox(spm.getBoolean("KEY_SETTING_EVENT_ALRAM"));

        // When logged in, setLogin fills the nickname and notifies ActivityMain. Otherwise the
        // login area is shown and the input fields are cleared.
        if (LoginInfo.getInstance().isLogin(getActivity())) {
            setLogin();
        } else {
            setLoginState(false);
        }

        super.showView(rootView);
    }

    /**
     * The login area and the logout area are mutually exclusive. Switching to the logged-out state
     * also blanks the ID and password fields.
     */
    public void setLoginState(boolean isLogin) {
        if (isLogin) {
            rl_login_area.setVisibility(View.GONE);
            ll_logout_area.setVisibility(View.VISIBLE);
        } else {
            rl_login_area.setVisibility(View.VISIBLE);
            ll_logout_area.setVisibility(View.GONE);
            et_login_id.setText("");
            et_login_pwd.setText("");
        }
    }

    /**
     * A checkbox's state is read from its image, where VISIBLE means checked, and each click asks
     * for the opposite state. Both auto-login rows drive one setting. The alarm rows do not touch
     * their images here; GetDataTask changes them only once the server confirms.
     */
    @Override
    public void onClick(View v) {
        if (v == rl_checkbox_loginarea_autologin) {
            if (iv_checkbox_img_loginarea_autologin.getVisibility() == View.VISIBLE) {
                setLoginCheckbox(false);
            } else {
                setLoginCheckbox(true);
            }
        } else if (v == rl_checkbox_logoutarea_autologin) {
            if (iv_checkbox_img_logoutarea_autologin.getVisibility() == View.VISIBLE) {
                setLoginCheckbox(false);
            } else {
                setLoginCheckbox(true);
            }
        } else if (v == rl_checkbox_event_alarm) {
            if (iv_checkbox_img_event_alarm.getVisibility() == View.VISIBLE) {
                new GetDataTask("AA001", false).execute();
            } else {
                new GetDataTask("AA001", true).execute();
            }

        } else if (v == rl_checkbox_broadcast_alarm) {
            if (iv_checkbox_img_broadcast_alarm.getVisibility() == View.VISIBLE) {
                new GetDataTask("AA002", false).execute();
            } else {
                new GetDataTask("AA002", true).execute();
            }
        } else if (v == tv_serviceguide) {
            Intent intent = new Intent(getActivity(), ActivityServiceGuide.class);
            startActivity(intent);
        } else if (v == ll_bottomBanner) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent intentCall = new Intent(Intent.ACTION_DIAL, (Uri.parse("tel:1500-0000")));
            startActivity(intentCall);
        } else if (v == btn_find_id) {
            // The find-ID, find-password and membership links open in an external browser.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://member.stockportal.example/rpan/member/searchUserId"));
            startActivity(webIntent);
        } else if (v == btn_find_pw) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://member.stockportal.example/rpan/member/searchPwd"));
            startActivity(webIntent);
        } else if (v == btn_membership) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://member.stockportal.example/rpan/member/join/step1"));
            startActivity(webIntent);
        }
        // super.onClick runs for every click, including the ones handled above.
        super.onClick(v);
    }

    /**
     * Moves one alarm, identified by alarmCode, to the desired state isChecked. AA001 drives the
     * event checkbox and AA002 the broadcast checkbox.
     */
    class GetDataTask extends UserTask {
        String alarmCode;
        boolean isChecked;

        public GetDataTask(String alarmCode, boolean isChecked) {
            this.alarmCode = alarmCode;
            this.isChecked = isChecked;
        }

        @Override
        public Object doInBackground(Object... params) {
            try {
                // The current server-side settings are looked up with the stored push registration
                // id. A request is sent only when the matching entry differs from the desired
                // state. For example, with isChecked true and isSetting() already true,
                // "[SUCCESS]" is returned without a request; with isSetting() false, "reg" is
                // sent.
                String fcmRegId = spm.getString("KEY_PUSH_REG_ID");
                ListPushNotification listPushNotification = DataRequestHandler.getInstance().requestPushNotifications(fcmRegId);

                // 해당 알람의 현재 설정 상태와 원하는 상태가 다를 때만 등록/해제를 요청한다.
                for (int i = 0; i < listPushNotification.size(); i++) {
                    ListPushNotification.Notification notification = listPushNotification.getNotification(i);
                    if (notification.getNotiCode().equals(alarmCode)) {
                        if (isChecked) {
                            // 현재 체크를 해야하는 상태이면
                            if (notification.isSetting()) {
                                // 설정이 되어있으면
                                return "[SUCCESS]";
                            } else {
                                // 설정이 되어있지 않으면, 설정한다.
                                return DataRequestHandler.getInstance().requestRegPushNotiCode(alarmCode, "reg", fcmRegId);
                            }

                        } else {
                            // 현재 체크를 지워야 하는 상태이면
                            if (notification.isSetting()) {
                                // 설정이 되어있으면, 설정해제를 한다.
                                return DataRequestHandler.getInstance().requestRegPushNotiCode(alarmCode, "del", fcmRegId);
                            } else {
                                // 설정이 되어있지 않으면
                                return "[SUCCESS]";
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when no entry in the list has alarmCode, or when any step threw an
            // exception.
            return null;
        }

        /**
         * Only "[SUCCESS]" updates the checkbox and its saved flag. "[FAIL]" and null both show
         * the failure toast, and any other string changes nothing. Because of the cast, a non-null
         * result must be a String.
         */
        @Override
        public void onPostExecute(Object result) {
            if (result != null) {
                if (((String) result).equals("[SUCCESS]")) {
                    if (alarmCode.equals("AA001")) {
                        if (isChecked) {
                            setEventCheckbox(true);
                        } else {
                            setEventCheckbox(false);
                        }
                    } else if (alarmCode.equals("AA002")) {
                        if (isChecked) {
                            setBroadcastCheckbox(true);
                        } else {
                            setBroadcastCheckbox(false);
                        }
                    }
                } else if (((String) result).equals("[FAIL]")) {
                    Util.showCustomToast(getActivity(), getActivity().getString(R.string.popup_content_alarm_reg_failed));
                }
            } else {
                Util.showCustomToast(getActivity(), getActivity().getString(R.string.popup_content_alarm_reg_failed));
                super.onPostExecute(result);
            }
        }
    }

    @Override
    public void resultSnsLoginInfo(SnsLoginInfoBean snsLoginInfoBean) {
        String token = snsLoginInfoBean.getToken();
        String platformType = snsLoginInfoBean.getPlatformType();

        // The SNS token and platform go to LoginTask in SNS mode, and the outcome returns through
        // recieveTaskResult, the same path as an ID login.
        new LoginTask(getActivity(), this).setSns(token, platformType).execute();
    }

    @Override
    public void failSnsLogin() {
        // 로그아웃 처리
        logoutSns();
        LoginInfo.getInstance().logout(getActivity());

        Toast.makeText(getActivity(), getString(R.string.popup_content_sns_cert_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Plog.d("onActivityResult requestCode : " + requestCode + ", resultCode :" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Acts on the platform saved under KEY_SNS_PLATFORM_TYPE, and only the "n" branch has work to
     * do.
     */
    public void logoutSns() {
        String platformType = spm.getString("KEY_SNS_PLATFORM_TYPE");
        // 네이버 외의 플랫폼은 별도의 로그아웃 처리가 없다.
        if (platformType.equals("k")) {

        } else if (platformType.equals("n")) {
            naverLoginHandler.logoutSns();
        } else if (platformType.equals("g")) {

        } else if (platformType.equals("f")) {

        }
    }

    @Override
    public void recieveTaskResult(Object task, byte taskResultType, Object result) {
        if (task instanceof LoginTask) {
            if (taskResultType == 0) {
                if (!spm.getBoolean("KEY_ALREADY_USE_PUSH_POPUP")) {
                    // The flag is saved before the dialog is shown, so the push-consent dialog
                    // appears at most once while the flag stays set, even if it is dismissed
                    // without an answer.
                    spm.putBoolean("KEY_ALREADY_USE_PUSH_POPUP", true);
                    DialogPopup popup = new DialogPopup(getActivity(), DialogPopup.MODE_USE_PUSH);
                    popup.addPopupOnclickListener(this);
                    popup.show();
                }

                setLogin();
            } else if (taskResultType == 1) {
                Util.showCustomToast(getActivity(), getString(R.string.popup_content_login_failed));
            } else if (taskResultType == 2) {
                // onPopupResult appends this token to the browser URL when the user accepts the
                // dialog.
                sleepAccountToken = (String) result;
                DialogPopup popup = new DialogPopup(getActivity(), DialogPopup.MODE_SLEEP_ACCOUNT);
                popup.addPopupOnclickListener(this);
                popup.show();
            } else if (taskResultType == 3) {
                // SNS 연동 실패가 왔을 경우 SNS 가입 팝업 보여줌
                String platformType = spm.getString("KEY_SNS_PLATFORM_TYPE");
                String snsToken = spm.getString("KEY_SNS_TOKEN");
                new SnsJoinPopup(getActivity(), platformType, snsToken, null).show();
            }
        }
    }

    /**
     * The nickname defaults to "Guest" when none is saved.
     */
    private void setLogin() {
        tv_nickname.setText(spm.getString("KEY_NICKNAME", "Guest") + "님");
        setLoginState(true);
        ((ActivityMain) getActivity()).setLogin(true);
    }

    @Override
    public void onPopupResult(int popupType, int result) {
        if (popupType == DialogPopup.MODE_USE_PUSH) {
            if (result == DialogPopup.BUTTON_LEFT) {

                new GetDataTask("AA001", true).execute();
                new GetDataTask("AA002", true).execute();

                DialogPopup popup = new DialogPopup(getActivity(), DialogPopup.MODE_NOTI_PUSH);
                popup.show();
            } else {
                new GetDataTask("AA001", false).execute();
                new GetDataTask("AA002", false).execute();
            }
        } else if (popupType == DialogPopup.MODE_LOGOUT) {
            if (result == DialogPopup.BUTTON_LEFT) {
                ((ActivityMain) getActivity()).setLogin(false);

                setLoginState(false);
                setEventCheckbox(false);
                setBroadcastCheckbox(false);
            }
        } else if (popupType == DialogPopup.MODE_SLEEP_ACCOUNT) {
            if (result == DialogPopup.BUTTON_LEFT) {
                String url = "https://member.stockportal.example/rpan/member/redirectDrmnCustAuth?custId=" + sleepAccountToken;
                // Only the base URL is logged, so sleepAccountToken does not reach the log.
                Plog.d("휴면계정 처리 URL : https://member.stockportal.example/rpan/member/redirectDrmnCustAuth");
                // 인터넷 브라우져 실행
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }
    }

    /**
     * Stays empty until a login returns result type 2.
     */
    String sleepAccountToken = "";

    /**
     * Both auto-login images mirror one flag. INVISIBLE keeps their layout space, and the value is
     * persisted on every call.
     */
    public void setLoginCheckbox(boolean show) {
        if (show) {
            iv_checkbox_img_loginarea_autologin.setVisibility(View.VISIBLE);
            iv_checkbox_img_logoutarea_autologin.setVisibility(View.VISIBLE);
        } else {
            iv_checkbox_img_loginarea_autologin.setVisibility(View.INVISIBLE);
            iv_checkbox_img_logoutarea_autologin.setVisibility(View.INVISIBLE);
        }
        spm.putBoolean("KEY_SETTING_AUTO_LOGIN", show);
    }

    /**
     * This is called after a confirmed server change, on logout, or when restoring the saved
     * state; the image and the stored flag always change together.
     */
    private void setEventCheckbox(boolean show) {
        if (show) {
            iv_checkbox_img_event_alarm.setVisibility(View.VISIBLE);
        } else {
            iv_checkbox_img_event_alarm.setVisibility(View.INVISIBLE);
        }
        spm.putBoolean("KEY_SETTING_EVENT_ALRAM", show);
    }

    /**
     * Behaves the same way as setEventCheckbox, but for the broadcast alarm and its own spm key.
     */
    private void setBroadcastCheckbox(boolean show) {
        if (show) {
            iv_checkbox_img_broadcast_alarm.setVisibility(View.VISIBLE);
        } else {
            iv_checkbox_img_broadcast_alarm.setVisibility(View.INVISIBLE);
        }
        spm.putBoolean("KEY_SETTING_BROADCAST_ALRAM", show);
    }

    @Override
    public void onPopupResult(String selectedItem) {
        tv_mainmenu.setText(selectedItem);
    }

    class CustomOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == btn_login) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus can return null, and in that case the keyboard is left as it is.
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // The ID and password are trimmed before the check and before sending.
                // Whitespace-only input counts as empty, and "  abc " is sent as "abc". The ID is
                // checked first, so only one toast is shown at a time.
                if (et_login_id.getText() != null && !et_login_id.getText().toString().trim().equals("")) {
                    if (et_login_pwd.getText() != null && !et_login_pwd.getText().toString().trim().equals("")) {
                        new LoginTask(getActivity(), FragmentSetting.this).setIdPw(et_login_id.getText().toString().trim(), et_login_pwd.getText().toString().trim()).execute();
                    } else {
                        Util.showCustomToast(getActivity(), "비밀번호를 입력해 주세요.");
                    }
                } else {
                    Util.showCustomToast(getActivity(), "아이디를 입력해 주세요.");
                }
            } else if (v == btn_logout) {
                // This only asks for confirmation; the actual logout happens in onPopupResult
                // under MODE_LOGOUT.
                DialogPopup popup = new DialogPopup(getActivity(), DialogPopup.MODE_LOGOUT);
                popup.addPopupOnclickListener(FragmentSetting.this);
                popup.show();
            }
        }
    }
}
