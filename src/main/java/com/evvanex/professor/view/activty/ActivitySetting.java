/*
 * Settings screen that shows either a login form or a logged-in panel, and lets the user toggle
 * auto-login and the event and broadcast push alarms, change the main menu, and open the guide,
 * dialer or web pages. setView inflates the layout, wires the listeners, restores the checkbox
 * states from spm and picks a panel from LoginInfo. Password and SNS logins both run LoginTask,
 * whose outcome arrives in recieveTaskResult and may open a chain of DialogPopups answered in
 * onPopupResult. Alarm taps start GetDataTask, which matches the server registration to the wanted
 * state and changes the checkbox and stored flag only after a success result.
 */
package com.evvanex.professor.view.activty;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
import com.evvanex.professor.view.popup.DialogPopup;
import com.evvanex.professor.view.popup.ListPopup;
import com.evvanex.professor.view.popup.ListPopupOnclickListener;
import com.evvanex.professor.view.popup.PopupOnclickListener;
import com.evvanex.professor.view.popup.SnsJoinPopup;

/**
 * Implements every listener interface itself, so clicks, popup answers, task results, list-popup
 * choices and SNS login results all come back to this one activity.
 */
public class ActivitySetting extends ActivityContainerLoading implements PopupOnclickListener, View.OnClickListener, TaskEventListener, ListPopupOnclickListener, LoginSnsResultListener {

    /**
     * The visibility of each checkmark image is the on/off state that onClick reads: VISIBLE means
     * on and INVISIBLE means off.
     */
    ImageView iv_checkbox_img_loginarea_autologin;
    ImageView iv_checkbox_img_event_alarm;
    ImageView iv_checkbox_img_broadcast_alarm;
    ImageView iv_checkbox_img_logoutarea_autologin;

    RelativeLayout rl_login_area;
    RelativeLayout rl_checkbox_loginarea_autologin;
    RelativeLayout rl_checkbox_event_alarm;
    RelativeLayout rl_checkbox_broadcast_alarm;
    RelativeLayout rl_checkbox_logoutarea_autologin;

    LinearLayout ll_logout_area; // 로그아웃 메뉴
    TextView tv_nickname;        // 닉네임
    Button btn_logout;

    TextView tv_serviceguide;    // 서비스가이드
    LinearLayout ll_bottomBanner;// 고객센터번호
    TextView tv_mainmenu;        // 메인메뉴 변경 텍스트

    EditText et_login_id;
    EditText et_login_pwd;
    Button btn_login;

    TextView btn_find_id;
    TextView btn_find_pw;
    TextView btn_membership;
    OAuthLoginButton btn_OauthLoginButton;

    /**sns 로그인 및 가입*/
    NaverLoginHandler naverLoginHandler;
    String id = "";
    String deviceToken = "";
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar("\uc124\uc815");
    }

    @Override
    protected Object requestData() throws Exception {
        // This screen needs no loaded data, so the return value is only a placeholder and setView
        // never reads its argument.
        return new Object();
    }

    @Override
    protected void setView(Object obj) {
        // Inflated with no parent; the finished view is handed to showView at the end of this
        // method.
        View view = getLayoutInflater().inflate(R.layout.activity_setting, null, false);

        //로그인 영역
        rl_login_area = (RelativeLayout)view.findViewById(R.id.rl_login_area);
        //로그아웃 영역
        ll_logout_area = (LinearLayout)view.findViewById(R.id.ll_logout_area);

        //id 입력란
        et_login_id = (EditText)view.findViewById(R.id.et_login_id);
        //pw 입력란
        et_login_pwd = (EditText)view.findViewById(R.id.et_login_pwd);

        //로그인 영역 자동 로그인 체크박스
        rl_checkbox_loginarea_autologin = (RelativeLayout)view.findViewById(R.id.rl_checkbox_loginarea_autologin);
        iv_checkbox_img_loginarea_autologin = (ImageView)view.findViewById(R.id.iv_checkbox_img_loginarea_autologin);

        //로그아웃 영역 자동 로그인 체크박스
        rl_checkbox_logoutarea_autologin = (RelativeLayout)view.findViewById(R.id.rl_checkbox_logoutarea_autologin);
        iv_checkbox_img_logoutarea_autologin = (ImageView)view.findViewById(R.id.iv_checkbox_img_logoutarea_autologin);

        //이벤트 알림
        rl_checkbox_event_alarm = (RelativeLayout)view.findViewById(R.id.rl_checkbox_event_alarm);
        iv_checkbox_img_event_alarm = (ImageView)view.findViewById(R.id.iv_checkbox_img_event_alarm);

        //방송 알림
        rl_checkbox_broadcast_alarm = (RelativeLayout)view.findViewById(R.id.rl_checkbox_broadcast_alarm);
        iv_checkbox_img_broadcast_alarm = (ImageView)view.findViewById(R.id.iv_checkbox_img_broadcast_alarm);

        //닉네임
        tv_nickname = (TextView)view.findViewById(R.id.tv_nickname);

        //로그인 버튼
        btn_login = (Button)view.findViewById(R.id.btn_login);
        //로그아웃 버튼
        btn_logout = (Button)view.findViewById(R.id.btn_logout);

        // Login and logout use CustomOnclickListener instead of this.onClick, so taps on them are
        // not also passed to super.onClick.
        btn_login.setOnClickListener(new CustomOnclickListener());
        btn_logout.setOnClickListener(new CustomOnclickListener());

        //자동로그인 설정 선택
        rl_checkbox_loginarea_autologin.setOnClickListener(this);

        //자동로그인 설정 선택
        rl_checkbox_logoutarea_autologin.setOnClickListener(this);

        //이벤트 알림 설정 선택
        rl_checkbox_event_alarm.setOnClickListener(this);

        //방송 알림 설정 선택
        rl_checkbox_broadcast_alarm.setOnClickListener(this);

        //서비스가이드 선택
        tv_serviceguide = (TextView)view.findViewById(R.id.tv_serviceguide);
        tv_serviceguide.setOnClickListener(this);

        //고객센터 선택
        ll_bottomBanner = (LinearLayout)view.findViewById(R.id.ll_bottomBanner);
        ll_bottomBanner.setOnClickListener(this);

        //메인 메뉴명
        tv_mainmenu = (TextView)view.findViewById(R.id.tv_mainmenu);
        // Uses the given default when KEY_MAINMENU was never stored; a later ListPopup choice
        // replaces this text through onPopupResult(String).
        String main_menu = spm.getString("KEY_MAINMENU", "\uc804\ubb38\uac00\ubc29\uc1a1");
        tv_mainmenu.setText(main_menu);

        btn_find_id = (TextView)view.findViewById(R.id.tv_find_id);
        btn_find_pw = (TextView)view.findViewById(R.id.tv_find_pw);
        btn_membership = (TextView)view.findViewById(R.id.tv_membership);
        btn_find_id.setOnClickListener(this);
        btn_find_pw.setOnClickListener(this);
        btn_membership.setOnClickListener(this);

        naverLoginHandler = new NaverLoginHandler();
        // The handler must be set up here, before the OAuth button below reads its
        // mOAuthLoginHandler.
        naverLoginHandler.initSnsInfo(this, this, this);

        //sns 로그인 버튼
        btn_OauthLoginButton = (OAuthLoginButton) view.findViewById(R.id.btn_login_naver);
        btn_OauthLoginButton.setOAuthLoginHandler(naverLoginHandler.mOAuthLoginHandler);
        btn_OauthLoginButton.setBgResourceId(R.drawable.login_naver);
        btn_OauthLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A click calls the handler's status check through this listener rather than
				// reaching the button directly.
				naverLoginHandler.checkLoginStatus();
			}
		});

        //전문가방송 변경 영역
        RelativeLayout rl_change_mainmenu = (RelativeLayout)view.findViewById(R.id.rl_change_mainmenu);
        rl_change_mainmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is passed twice, as the context and as the ListPopupOnclickListener
                // that receives the chosen menu name.
                ListPopup popup = new ListPopup(ActivitySetting.this, ActivitySetting.this);
                popup.show();
            }
        });

        //자동로그인 설정 값 셋팅
        setLoginCheckbox(spm.getBoolean("KEY_SETTING_AUTO_LOGIN"));

        //자동로그인 설정 값 셋팅
        setLoginCheckbox(spm.getBoolean("KEY_SETTING_AUTO_LOGIN"));

        //방송 설정 값 셋팅
        setBroadcastCheckbox(spm.getBoolean("KEY_SETTING_BROADCAST_ALRAM"));

        //이벤트 설정 값 셋팅
        setEventCheckbox(spm.getBoolean("KEY_SETTING_EVENT_ALRAM"));

        // The login area or the logout area is chosen from LoginInfo; only the logged-out state
        // resets the stored event and broadcast flags to false.
        if (LoginInfo.getInstance().isLogin(this)) {
            setLogin();
        } else {
            setLoginState(false);
        }

        super.showView(view);
	}

    /**
	 * 로그인 상태값에 따라 화면 상태 설정
	 * @param isLogin
	 */
	public void setLoginState(boolean isLogin) {
		// The logged-out branch also clears the typed credentials and calls both alarm setters
		// with false, and those setters write false to spm as well.
		if(isLogin) {
            rl_login_area.setVisibility(View.GONE);
			ll_logout_area.setVisibility(View.VISIBLE);
        } else {
            rl_login_area.setVisibility(View.VISIBLE);
			ll_logout_area.setVisibility(View.GONE);
			et_login_id.setText("");
			et_login_pwd.setText("");
			setEventCheckbox(false);
			setBroadcastCheckbox(false);
		}
	}
	
	@Override
	public void onClick(View view) {

        if(view == rl_checkbox_loginarea_autologin) {
            // Each tap flips the current visible state; both auto-login areas call
            // setLoginCheckbox, so they toggle one shared flag.
            if(iv_checkbox_img_loginarea_autologin.getVisibility() == View.VISIBLE) {
                setLoginCheckbox(false);
            } else {
                setLoginCheckbox(true);
            }
        } else if(view == rl_checkbox_logoutarea_autologin) {
            if (iv_checkbox_img_logoutarea_autologin.getVisibility() == View.VISIBLE) {
                setLoginCheckbox(false);
            } else {
                setLoginCheckbox(true);
            }
        }else if( view == rl_checkbox_event_alarm){
			if(iv_checkbox_img_event_alarm.getVisibility() == View.VISIBLE){
				// The event alarm (code AA001) is not flipped here; GetDataTask syncs with the
				// server and changes the checkbox only when it gets the success marker.
				new GetDataTask("AA001", false).execute();
			}else{
				new GetDataTask("AA001", true).execute();
			}
		}else if(view == rl_checkbox_broadcast_alarm){
			// Same flow for the broadcast alarm under code AA002.
			if(iv_checkbox_img_broadcast_alarm.getVisibility() == View.VISIBLE){
				new GetDataTask("AA002", false).execute();
			}else{
				new GetDataTask("AA002", true).execute();
			}
		}else if(view == tv_serviceguide){
			Intent intent = new Intent(this, ActivityServiceGuide.class);
			startActivity(intent);
		}else if(view == ll_bottomBanner){
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:1555-0100"));
			startActivity(intent);
		}else if(view == btn_find_id){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://member.example/rpan/member/searchUserId"));
            startActivity(intent);
		}else if(view == btn_find_pw){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://member.example/rpan/member/searchPwd"));
            startActivity(intent);
		}else if(view == btn_membership){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://member.example/rpan/member/join/step1"));
            startActivity(intent);
		}
        // Every click, including those handled above, is also passed on to the base class.
        super.onClick(view);

	}

    @Override
    public void resultSnsLoginInfo(SnsLoginInfoBean snsInfo) {
        // SNS login reuses LoginTask with the token and platform type, so its result lands in
        // recieveTaskResult just like an id/password login.
        String token = snsInfo.getToken();
        String platformType = snsInfo.getPlatformType();
        new LoginTask(this, this).setSns(token, platformType).execute();
    }

    @Override
    public void failSnsLogin() {
        // On SNS failure both the SNS session and the app login are cleared before the error toast
        // appears.
        logoutSns();
        LoginInfo.getInstance().logout(this);
        Toast.makeText(this, getString(R.string.popup_content_sns_cert_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Plog.d("onActivityResult requestCode : " + requestCode + ", resultCode :" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void logoutSns() {
		// The stored platform code selects which SNS session to end; only the "n" branch calls a
		// handler, and every other code does nothing.
		String type = spm.getString("KEY_SNS_PLATFORM_TYPE");
		if(type.equals("k")) {

        }else if(type.equals("n")) {
            naverLoginHandler.logoutSns();
        } else if(type.equals("g")) {

        } else if(type.equals("f")) {

        }
	}



	@Override
	public void recieveTaskResult(Object task, byte resultCode, Object result) {
		if(task instanceof LoginTask){
			// resultCode 0 is success, 1 shows a login-failed toast, 2 opens the sleep-account
			// popup, and 3 opens SnsJoinPopup with the stored SNS type and token; other codes are
			// ignored.
			if(resultCode == 0){

				// Only the first successful login shows the push-consent popup; the flag is stored
				// before the popup opens, so later logins go straight to setResult(1) and finish.
				if(!spm.getBoolean("KEY_ALREADY_USE_PUSH_POPUP")){
					//최초로그인
					spm.putBoolean("KEY_ALREADY_USE_PUSH_POPUP", true);
					DialogPopup popup = new DialogPopup(this, DialogPopup.MODE_USE_PUSH);
					popup.addPopupOnclickListener(this);
					popup.show();
				}else{
					setResult(1);
					finish();
				}
				// Runs in both branches; finish() does not end this method, so the panel still
				// switches to logged-in.
				setLogin();
			} else if(resultCode == 1){
				Util.showCustomToast(this, getString(R.string.popup_content_login_failed));
			} else if(resultCode == 2) {
				DialogPopup popup = new DialogPopup(this, DialogPopup.MODE_SLEEP_ACCOUNT);
				popup.addPopupOnclickListener(this);
				popup.show();
			} else if(resultCode == 3) {
				String type =spm.getString("KEY_SNS_PLATFORM_TYPE");
				String id = spm.getString("KEY_SNS_TOKEN");
                SnsJoinPopup snsJoinPopup = new SnsJoinPopup(ActivitySetting.this, type, id, null);
                snsJoinPopup.show();
			}
		}
	}
	
	private void setLogin(){

		// The nickname falls back to "Guest" when none is stored, and the suffix is added to
		// whichever value is shown.
		tv_nickname.setText(spm.getString("KEY_NICKNAME", "Guest") + "님");
        setLoginState(true);

    }

	
	@Override
	public void onPopupResult(int popupType, int result) {
		// First-login chain: the left button on MODE_USE_PUSH turns both alarms on and shows
		// MODE_NOTI_PUSH, whose answer finishes with result 0; any other button turns both alarms
		// off and finishes at once.
		if(popupType == DialogPopup.MODE_USE_PUSH){
			if(result == DialogPopup.BUTTON_LEFT){
				/**
				 * 이벤트/방송 푸시 사용하기 위한 작업 (true)
				 */
				new GetDataTask("AA001", true).execute();
				new GetDataTask("AA002", true).execute();
				DialogPopup popup = new DialogPopup(this, DialogPopup.MODE_NOTI_PUSH);
				popup.addPopupOnclickListener(this);
				popup.show();
			} else {
				/**
				 * 이벤트/방송 푸시 사용 안함 (false)
				 */
				new GetDataTask("AA001", false).execute();
				new GetDataTask("AA002", false).execute();
				setResult(0);
				finish();
			}
		} else if(popupType == DialogPopup.MODE_NOTI_PUSH){
			setResult(0);
			finish();
		} else if(popupType == DialogPopup.MODE_LOGOUT && result == DialogPopup.BUTTON_LEFT) {
			LoginInfo.getInstance().logout(this);
			setLoginState(false);
		} else if(popupType == DialogPopup.MODE_SLEEP_ACCOUNT) {
			if(result == DialogPopup.BUTTON_LEFT) {
				// The reactivation page URL carries the current user id; a non-left answer opens
				// nothing.
				String url = "https://member.example/rpan/member/redirectDrmnCustAuth?custId=" + LoginInfo.getInstance().getUserId(this);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	            startActivity(intent);
			}
		}
	}
	
	/**
	 * 자동 로그인 (버튼 결정)
	 * @param isAutoLogin
	 */
	public void setLoginCheckbox(boolean isAutoLogin) {
		// Both auto-login images always change together so the two panels agree, and the value is
		// saved on every call, including the restore in setView.
		if(isAutoLogin){
			iv_checkbox_img_loginarea_autologin.setVisibility(View.VISIBLE);
			iv_checkbox_img_logoutarea_autologin.setVisibility(View.VISIBLE);
		}else{
			iv_checkbox_img_loginarea_autologin.setVisibility(View.INVISIBLE);
			iv_checkbox_img_logoutarea_autologin.setVisibility(View.INVISIBLE);
		}
		spm.putBoolean("KEY_SETTING_AUTO_LOGIN", isAutoLogin);
	}

	/**
	 * 이벤트 알람 설정 (버튼 결정)
	 * @param isAutoEvent
	 */
	private void setEventCheckbox(boolean isAutoEvent) {
		if(isAutoEvent) {
			iv_checkbox_img_event_alarm.setVisibility(View.VISIBLE);
		}else{
			iv_checkbox_img_event_alarm.setVisibility(View.INVISIBLE);
		}
		// Saving here means every UI change, including the logged-out reset, overwrites the stored
		// event flag.
		spm.putBoolean("KEY_SETTING_EVENT_ALRAM", isAutoEvent);
	}
	
	/**
	 * 방송 알람 설정 (버튼 결정)
	 * @param isAutoBroadcast
	 */
	private void setBroadcastCheckbox(boolean isAutoBroadcast) {
		if(isAutoBroadcast){
			iv_checkbox_img_broadcast_alarm.setVisibility(View.VISIBLE);
		}else{
			iv_checkbox_img_broadcast_alarm.setVisibility(View.INVISIBLE);
		}
		// Same rule for the broadcast flag.
		spm.putBoolean("KEY_SETTING_BROADCAST_ALRAM", isAutoBroadcast);
	}
	
	
	/**
	 * Handles only the login and logout buttons; views of any other kind are ignored.
	 */
	class CustomOnclickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
            if(v == btn_login) {
                // 화면 자판 숨기기
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus can be null when no view has focus, so the keyboard is hidden
                // only when there is a focused window token.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

				// The id and password are trimmed before both the blank check and the send; a
				// blank id or password shows its own toast and starts no task.
				if(et_login_id.getText()!=null && !et_login_id.getText().toString().trim().equals("")) {
					if (et_login_pwd.getText()!=null && !et_login_pwd.getText().toString().trim().equals("")) {
						new LoginTask(ActivitySetting.this, ActivitySetting.this)
							.setIdPw(et_login_id.getText().toString().trim(), et_login_pwd.getText().toString().trim())
							.execute();
					} else {
						Util.showCustomToast(ActivitySetting.this, "\ube44\ubc00\ubc88\ud638\ub97c \uc785\ub825\ud574 \uc8fc\uc138\uc694.");
					}
				} else {
					Util.showCustomToast(ActivitySetting.this, "\uc544\uc774\ub514\ub97c \uc785\ub825\ud574 \uc8fc\uc138\uc694.");
				}
            }

            else if(v == btn_logout) {
                // Logout only asks for confirmation here; the actual logout happens in
                // onPopupResult for MODE_LOGOUT.
                DialogPopup popup = new DialogPopup(ActivitySetting.this, DialogPopup.MODE_LOGOUT);
                popup.addPopupOnclickListener(ActivitySetting.this);
                popup.show();
            }
		}
	}
	
	@Override
	public void onPopupResult(String mainMenu) {
		// Receives the menu name chosen in ListPopup; only the label changes here.
		tv_mainmenu.setText(mainMenu);
	}


    /**
     * 이벤트 알람 , 방송 알람 설정 (전송)
     */
	class GetDataTask extends UserTask {
		/**
		 * alarmCode selects the notification entry and isChecked is the wanted end state; both are
		 * fixed for the life of the task.
		 */
		String alarmCode;
		boolean isChecked;
		public GetDataTask(String alarmCode, boolean isChecked){
			this.alarmCode = alarmCode;
			this.isChecked = isChecked;
		}
		
		@Override
		public Object doInBackground(Object... params) {
			try {
				// The push registration id under KEY_PUSH_REG_ID identifies the device in the
				// list, register and delete requests.
				String device = spm.getString("KEY_PUSH_REG_ID");

				/**
				 * 1. 조회시 결과 값을 변경 버튼에 대한 셋팅 값으로 판단
				 * 	   1-1. 체크 및 true일 경우, 변경할 값이 true 일 경우 미실행
				 * 	   1-2. 체크 및 true일 경우, 변경할 값이 false일 경우 취소 요청
				 * 	   1-3. 체크 및 false일 경우, 변경할 값이 true 일 경우 등록 요청
				 * 	   1-4. 체크 및 false일 경우, 변경할 값이 false일 경우 미실행
				 */
				ListPushNotification notificationInfo = DataRequestHandler.getInstance().requestPushNotifications(device);
				ListPushNotification.Notification notification = null;
				// Linear search for the entry whose code equals alarmCode; the first match wins.
				for(int i=0;i<notificationInfo.size();i++) {
					ListPushNotification.Notification tempNotification = notificationInfo.getNotification(i);
					if(tempNotification.getNotiCode().equals(alarmCode)) {
						notification = tempNotification;
						break;
					}
				}

				// 해당 알림 코드가 없으면 결과 없음
				if(notification == null) {
					// A null result makes onPostExecute show the failure toast.
					return null;
				}

				// Example: tapping an unchecked event box gives isChecked true; if the server
				// entry says isSetting false, a "reg" request is sent, otherwise "[SUCCESS]" comes
				// back with no request, so the box is checked either way.
				if(isChecked) {
					if(!notification.isSetting()) {
						/**
						 * 설정 ON
						 */
						return DataRequestHandler.getInstance().requestRegPushNotiCode(alarmCode, "reg", device);
					} else {
						/**
						 * 설정 상태 동일 미실행
						 */
						return "[SUCCESS]";
					}
				} else {
					if(notification.isSetting()) {
						/**
						 * 설정 OFF
						 */
						return DataRequestHandler.getInstance().requestRegPushNotiCode(alarmCode, "del", device);
					} else {
						/**
						 * 설정 상태 동일 미실행
						 */
						return "[SUCCESS]";
					}
				}

			} catch (Exception e) {
				// Any exception is only printed; execution falls through to null, which
				// onPostExecute reports as a failure.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Object success) {
			// The result is cast to String; "[SUCCESS]" applies isChecked to the matching checkbox
			// and stored flag, "[FAIL]" shows a toast, any other string does nothing, and null
			// shows a toast and calls the base onPostExecute.
			if(success != null) {
				String result = (String)success;
				if(result.equals("[SUCCESS]")){
					if(alarmCode.equals("AA001")) {
						if(isChecked){
							setEventCheckbox(true);
						}else{
							setEventCheckbox(false);
						}
					}else if(alarmCode.equals("AA002")){
						if(isChecked){
							setBroadcastCheckbox(true);
						}else{
							setBroadcastCheckbox(false);
						}
					}
				} else if(result.equals("[FAIL]")) {
					Util.showCustomToast(ActivitySetting.this, ActivitySetting.this.getString(R.string.popup_content_alarm_reg_failed));
				}
			} else {
				Util.showCustomToast(ActivitySetting.this, ActivitySetting.this.getString(R.string.popup_content_alarm_reg_failed));
				super.onPostExecute(success);
			}
		}
	}

}
