/*
 * Main screen that shows one content fragment at a time beside a drawer whose side list chooses
 * it. A menu name from the side list, the login button, a popup or a returned activity goes to
 * selectedSideMenu, which turns it into a ListView position shifted by the header.
 * setMainContainer then maps that position to a fragment in the main container. setLogin keeps the
 * drawer header's title and button in step with the login state, and it is called from onCreate,
 * popup results and onActivityResult. The back key is handled only on key down: it closes the
 * drawer, or finishes after two presses within 2000 ms, with a Timer clearing the flag.
 */
package com.evvanex.professor.view.activty;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nikola.despotoski.drawerlayouttoggles.ContentDisplaceDrawerToggle;
import com.evvanex.professor.R;
import com.evvanex.professor.datamanager.LoginInfo;
import com.evvanex.professor.push.fcm.FcmManager;
import com.evvanex.professor.util.BaseFragmentActivity;
import com.evvanex.professor.util.Const;
import com.evvanex.professor.util.SharedPreferenceManager;
import com.evvanex.professor.util.Util;
import com.evvanex.professor.view.fragment.FragmentBroadCast;
import com.evvanex.professor.view.fragment.FragmentMypage;
import com.evvanex.professor.view.fragment.FragmentNotiEvent;
import com.evvanex.professor.view.fragment.FragmentOptions;
import com.evvanex.professor.view.fragment.FragmentSetting;
import com.evvanex.professor.view.fragment.FragmentStrategy;
import com.evvanex.professor.view.fragment.FragmentTodayRecommend;
import com.evvanex.professor.view.fragment.FragmentTotalProfessor;
import com.evvanex.professor.view.popup.DialogPopup;
import com.evvanex.professor.view.popup.PopupOnclickListener;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityMain extends BaseFragmentActivity implements PopupOnclickListener, View.OnClickListener {
    private NavigationController navigationController = NavigationController.getInstance();

    /**
     * Fragment most recently built by setMainContainer; each call overwrites it before placing it
     * in the container.
     */
    private Fragment fragment;
    private DrawerLayout mDrawerLayout;
    private ListView lv_sideMenu;
    TextView tv_login_title;
    TextView btn_login;

    private ExitTimerTask exitTimerTask;
    private Timer mTimer;
    /**
     * True from the first back press until ExitTimerTask clears it 2000 ms later; while it is
     * true, the next back press finishes the activity.
     */
    private boolean isActiveExitPopup;

    /**
     * ListView position (menu index plus one for the header) of the screen on display; it stays 0
     * until the first switch, so the first menu chosen always differs from it.
     */
    int selectedSideMenuIndex;

    private SharedPreferenceManager spm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        spm = new SharedPreferenceManager(this);
        FcmManager fcmManager = new FcmManager(this); // 푸시관리 초기화

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        lv_sideMenu = (ListView) findViewById(R.id.drawer_list);

        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        ContentDisplaceDrawerToggle nDrawerToggle = new ContentDisplaceDrawerToggle(this, mDrawerLayout, R.id.fragment_main_container, Gravity.START);
        mDrawerLayout.setDrawerListener(nDrawerToggle);
        navigationController.setHiddenMenu(mDrawerLayout);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // The drawer takes 86% of the shorter screen side: 1080x1920 portrait gives 1080 * 0.86 =
        // 928 px, and 1920x1080 landscape uses the height, again 928 px.
        int drawerWidth = (int) (w * 0.86D);
        if (w > h) {
            drawerWidth = (int) (h * 0.86D);
        }

        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) lv_sideMenu.getLayoutParams();
        params.width = drawerWidth; // 척도에 따라 네비게이션 뷰 사이즈 변화
        lv_sideMenu.setLayoutParams(params);

        CustomBaseAdapter sideAdapter = new CustomBaseAdapter(this);
        sideAdapter.setArrayList(Const.NAME_HIDDEN_MENU);
        // The header takes ListView position 0, which is why selectedSideMenu and the click
        // listener shift menu positions by one.
        lv_sideMenu.addHeaderView(getLayoutInflater().inflate(R.layout.view_login_header, lv_sideMenu, false));
        lv_sideMenu.addFooterView(getLayoutInflater().inflate(R.layout.view_login_footer, lv_sideMenu, false));
        lv_sideMenu.setAdapter(sideAdapter);
        lv_sideMenu.setOnItemClickListener(new SideMenuItemClickListener());

        tv_login_title = (TextView) findViewById(R.id.tv_login_title);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        // 초기화면 설정
        if (savedInstanceState == null) {
            // 카페서비스가 실행되었다면
            if (spm.getBoolean("KEY_CAFE_RUN")) {
                // 전체전문가로 보낸다.
                selectedSideMenu("전체전문가");
            } else {
                // 메인메뉴 설정값으로 이동
                selectedSideMenu(spm.getString("KEY_MAINMENU", "전문가방송"));
            }
        }

        // When no one is logged in this also runs setLogin(false), which calls LoginInfo logout
        // besides resetting the header.
        setLogin(LoginInfo.getInstance().isLogin(this));

        // intent를 통해서 MainActivity 실행 시 알람확인 처리
        if (getIntent().getBooleanExtra("IS_EXCUTE_BY_ALARM", false)) {
            // An alarm launch acts only when logged in: it clears every notification and the FCM
            // tag, then opens ActivityMypage in alarm mode, which shows its second tab.
            if (LoginInfo.getInstance().isLogin(this)) {
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                nm.cancelAll();
                FcmManager.getInstance().setNotificationTag(false);
                Intent intent = new Intent(this, ActivityMypage.class);
                intent.putExtra("mode", ActivityMypage.INTENT_ALRAM);
                startActivity(intent);
            }
        }
    }

    // 네비게이션 드로어를 백버튼으로 끌수 없도록 수정
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // super is skipped, so Activity's own key-up back handling never runs and the back key
            // is handled only in onKeyDown.
            return false;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    // 백버튼 처리
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(lv_sideMenu);
            } else {
                // The first press shows the exit toast and arms the flag; a second press within
                // 2000 ms closes the toast and finishes.
                if (isActiveExitPopup) {
                    Util.closeCustomToast();
                    finish();
                } else {
                    Util.showCustomToast(this, getString(R.string.popup_content_app_exit));
                    isActiveExitPopup = true;
                    // Each first press creates a new Timer, which ExitTimerTask cancels after it
                    // fires.
                    mTimer = new Timer();
                    exitTimerTask = new ExitTimerTask();
                    mTimer.schedule(exitTimerTask, 2000);
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void selectedSideMenu(String name) {
        // 선택된 메뉴 인덱스
        int index = 0;
        // Turns a name into a ListView position: a name equal to entry 2 of NAME_MAIN_MENU gives
        // index 3, which setMainContainer maps to FragmentStrategy.
        for (int i = 0; i < Const.NAME_MAIN_MENU.length; i++) {
            if (Const.NAME_MAIN_MENU[i].equals(name)) {
                index = i + 1; // ListView의 HeaderView 때문에 +1
                break;
            }
        }

        // 로그인(My전문가) 처리
        if (name.equals("My 전문가")) {
            // My전문가 화면으로 보낼시 로그인상태 확인
            if (!LoginInfo.getInstance().isLogin(this)) {
                // When logged out, this menu shows the login popup instead and returns without
                // changing the screen, the checked row or the drawer; the popup's left button
                // leads to settings through onPopupResult.
                DialogPopup popup = new DialogPopup(this, DialogPopup.MODE_LOGIN);
                popup.addPopupOnclickListener(this);
                popup.show();
                return;
            }
        }

        // 선택된 메뉴가 활성화된 메뉴와 같을경우 변경안함
        if (selectedSideMenuIndex != index) {
            setMainContainer(index);
        }
        // The row is checked and the drawer closed even when the screen was already showing that
        // menu.
        lv_sideMenu.setItemChecked(index, true);
        mDrawerLayout.closeDrawer(lv_sideMenu);
    }

    public void setMainContainer(int index) {
        // Only this overload records selectedSideMenuIndex, so a call that passes a tab mode
        // leaves the recorded menu unchanged.
        setMainContainer(index, -1);
        selectedSideMenuIndex = index;
    }


    /**
     * @param index              네비게이션 인덱스
     * @param modeMyPageTab      -1일 경우 기존 replace Fragment, 아닐경우 mypage 두번째 viewpage Fragment
     */
    public void setMainContainer(int index, int modeMyPageTab) {
        // Positions 1 to 8 each pick a new fragment instance, so switching menus always rebuilds
        // the screen.
        switch (index) {
            case 1:
                fragment = new FragmentBroadCast();
                break;
            case 2:
                fragment = new FragmentTotalProfessor();
                break;
            case 3:
                fragment = new FragmentStrategy();
                break;
            case 4:
                fragment = new FragmentTodayRecommend();
                break;
            case 5:
                fragment = new FragmentOptions();
                break;
            case 6:
                fragment = new FragmentMypage();
                break;
            case 7:
                fragment = new FragmentNotiEvent();
                break;
            case 8:
                fragment = new FragmentSetting();
                break;
            default:
                break;
        }
        Bundle args = new Bundle();
        // The title is read at index - 1 to undo the header shift: position 1 reads entry 0.
        args.putString("TITLE", Const.NAME_MAIN_MENU[index - 1]);
        FragmentManager fragmentManager = getSupportFragmentManager();

        // 루트 백스텍 제거
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            // popBackStack only queues a pop, so the count does not shrink inside the loop and one
            // pop is queued for each entry, clearing every stacked fragment.
            fragmentManager.popBackStack();
        }

        // With a tab mode, the fragment is added over the current one with slide animations and
        // put on the back stack, so the back key returns to the previous screen.
        if (modeMyPageTab >= 0) {
            args.putInt("modeMyPageTab", modeMyPageTab);
            fragment.setArguments(args);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left, 0, 0, R.anim.slide_out_right);
            transaction.add(R.id.fragment_main_container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            fragment.setArguments(args);
            // A replace leaves nothing on the back stack; commitAllowingStateLoss lets this run
            // after the state is saved, for example from onActivityResult, without the exception
            // that commit would throw.
            fragmentManager.beginTransaction().replace(R.id.fragment_main_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches open the settings menu; the login state changes only the label that
        // setLogin put on the button.
        if (v == btn_login) {
            if (LoginInfo.getInstance().isLogin(this)) {
                // '정보변경' 버튼을 눌렀을 경우
                selectedSideMenu("설정");
            } else {
                // '로그인' 버튼을 눌렀을 경우
                selectedSideMenu("설정");
            }
        }
    }

    @Override
    public void onPopupResult(int modePopup, int pressedButton) {
        // Left button in the logout popup clears the login; left button in the login popup opens
        // settings.
        if (modePopup == DialogPopup.MODE_LOGOUT) {
            if (pressedButton == DialogPopup.BUTTON_LEFT) {
                setLogin(false);
            }
        } else if (modePopup == DialogPopup.MODE_LOGIN) {
            if (pressedButton == DialogPopup.BUTTON_LEFT) {
                selectedSideMenu("설정");
            }
        }
    }

    public void setLogin(boolean islogin) {
        if (islogin) {
            // Shows the stored nickname, or "Guest" when none is stored, with a suffix appended.
            tv_login_title.setText(spm.getString("KEY_NICKNAME", "Guest") + "님");
            btn_login.setBackgroundResource(R.drawable.btn_sidemenu_logout);
            btn_login.setText("정보변경");
        } else {
            tv_login_title.setText(getString(R.string.hiddenmenu_login));
            btn_login.setBackgroundResource(R.drawable.btn_sidemenu_login);
            btn_login.setText("로그인");
            // Unlike the true branch, this branch changes state as well: it logs out through
            // LoginInfo.
            LoginInfo.getInstance().logout(this);
        }
    }

    // 네비게이션 메뉴 클릭
    private class SideMenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
            // The row position includes the header, so 1 is subtracted. The header (position 0)
            // and the footer are no menu.
            if (position >= 1 && position <= Const.NAME_MAIN_MENU.length)
                selectedSideMenu(Const.NAME_MAIN_MENU[position - 1]);
        }
    }

    // 네비게이션 메뉴 목록
    public class CustomBaseAdapter extends BaseAdapter {
        private Context context;
        private String[] arrayList;

        public CustomBaseAdapter(Context context) {
            this.context = context;
        }

        /**
         * Must be called before the adapter is attached, since getCount reads this array's length.
         */
        public void setArrayList(String[] arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.length;
        }

        @Override
        public String getItem(int position) {
            return arrayList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // This platform layout's root is a TextView, so the cast below holds, and its
                // activated style marks the row checked by setItemChecked.
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_activated_1, parent, false);
            }
            ((TextView) convertView).setText(arrayList[position]);
            return convertView;
        }
    }

    // 백버튼의 새로운 운영을 위한 TimerTask
    class ExitTimerTask extends TimerTask {
        @Override
        public void run() {
            // The timer has only this task, so it is cancelled here and its thread ends.
            mTimer.cancel();
            isActiveExitPopup = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The drawer header is refreshed after any started activity returns, since login may have
        // changed there.
        if (LoginInfo.getInstance().isLogin(this)) {
            setLogin(true);
        } else {
            setLogin(false);
        }

        if (requestCode == 1) {
            // Request 1 ending with result 999 switches to the menu named "전체전문가".
            if (resultCode == 999) {
                selectedSideMenu("전체전문가");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The newest task and its timer are cancelled, so no timer thread outlives the screen.
        if (exitTimerTask != null) {
            isActiveExitPopup = false;
            exitTimerTask.cancel();
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
