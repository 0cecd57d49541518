/*
 * Two-tab screen built on a ViewPager whose fragments are created once in onCreate and served by
 * position through PagerAdapter. The tabs change through touches on the tab views, the title-bar
 * buttons or the launch mode extra, and each route goes through setTab. Selecting page 1 clears
 * all notifications and the FCM notification tag. setColorOfSelectedTab then colours the chosen
 * tab and shows its focus bar.
 */
package com.evvanex.professor.view.activty;

import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evvanex.professor.R;
import com.evvanex.professor.push.fcm.FcmManager;
import com.evvanex.professor.view.fragment.FragmentMypageTab1;
import com.evvanex.professor.view.fragment.FragmentMypageTab2;

import java.util.ArrayList;

public class ActivityMypage extends ActivityContainer implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    public static int INTENT_MYPAGE = 1;
    /**
     * Left uninitialised, so it is 0; a missing mode extra falls back to INTENT_MYPAGE (1), so
     * only an explicit 0 opens the alarm tab.
     */
    public static int INTENT_ALRAM;

    private ViewPager viewPager;
    /**
     * Holds one fragment per tab, in tab order; TITLE and TABS use the same indexes.
     */
    private final ArrayList<Fragment> arrFragments = new ArrayList<Fragment>();

    private final String[] TITLE = { "My 전문가", "알림" };
    private View[] TABS = new View[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        FcmManager fcmManager = new FcmManager(this); // 푸시관리 초기화
        setContentView(R.layout.fragment_tab2_container);

        arrFragments.add(new FragmentMypageTab1());
        arrFragments.add(new FragmentMypageTab2());

        viewPager = (ViewPager) findViewById(R.id.viewpager_professional);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(this);

        super.onCreate(savedInstanceState);
        setTitleBar("My 전문가");
        setHomeButton(HOME_BUTTON_BACK);
        hideMypage();
        hideNoti();

        TABS[0] = findViewById(R.id.tab1);
        TABS[1] = findViewById(R.id.tab2);
        for (int i = 0; i < TABS.length; i++) {
            TABS[i].setOnTouchListener(this);
            ((TextView) TABS[i].findViewById(R.id.tab_title)).setText(TITLE[i]);
        }

        // A mode other than 0 or 1 calls neither setTab, so the pager stays on page 0 and no tab
        // is highlighted.
        int mode = getIntent().getIntExtra("mode", INTENT_MYPAGE);

        if (mode == INTENT_MYPAGE) {
            setTab(0);
        } else if (mode == INTENT_ALRAM) {
            setTab(1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pageNum) {
        // Viewing page 1, the alarm tab, clears every notification and resets the FCM tag, as the
        // alarm launch in ActivityMain does.
        if (pageNum == 1) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancelAll();
            FcmManager.getInstance().setNotificationTag(false);
        }
        setColorOfSelectedTab(pageNum);
    }

    // 선택된 탭의 색을 설정한다
    public void setColorOfSelectedTab(int selectedTabIndex) {
        // Every tab is reset before the chosen one is marked: for index 1, tab 0 turns #C8C8C8
        // with its focus bar gone, and tab 1 turns #E32138 with its bar shown.
        for (int i = 0; i < TITLE.length; i++) {
            setTextColorOfTab(i, false); // 모든 색을 설정한다
        }
        setTextColorOfTab(selectedTabIndex, true); // 선택된 탭의 색을 선택한다
    }

    // 해당 탭의 글자색을 설정한다
    public void setTextColorOfTab(int index, boolean selected) {
        View tab = TABS[index];
        if (tab == null) return;

        TextView titleView = (TextView) tab.findViewById(R.id.tab_title);
        View focusView = tab.findViewById(R.id.tab_focus);
        if (selected) {
            titleView.setTextColor(Color.parseColor("#E32138"));
            focusView.setVisibility(View.VISIBLE);
        } else {
            titleView.setTextColor(Color.parseColor("#C8C8C8"));
            focusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_titlebar_mypage) {
            setTab(0);
        } else if (v == btn_titlebar_noti) {
            setTab(1);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN switches tabs and consumes the event; other actions return false and
        // pass on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v == TABS[0]) {
                setTab(0);
            } else if (v == TABS[1]) {
                setTab(1);
            }
            return true;
        }
        return false;
    }

    public class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int pos) {
            // Returns the fragment made in onCreate rather than a new one, and sets its ENTER
            // argument each time the pager asks for it.
            Fragment fragment = arrFragments.get(pos);
            Bundle args = new Bundle();
            args.putString("ENTER", "2DEPTH");
            fragment.setArguments(args);
            return fragment;
        }

        // 뷰페이지의 수
        @Override
        public int getCount() {
            return arrFragments.size();
        }
    }

    private void setTab(int page) {
        // When the page actually changes, the pager's listener also calls onPageSelected, so it
        // runs twice with the same result; the direct call covers selecting the page already
        // shown, which fires no listener.
        viewPager.setCurrentItem(page, true);
        onPageSelected(page);
    }
}
