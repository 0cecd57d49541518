/*
 * Hosts a two-tab my-page screen, a professor list and alarms, in a ViewPager backed by two child
 * fragments built in the constructor. onCreateView inflates the layout and passes that root to
 * FragmentContainer.onCreateView to wire the title bar. It then hides the my-page and notification
 * buttons and drops the FCM badge task. onResume reads the title and an optional "modeMyPageTab"
 * argument. With a tab index, home and Back pop the back stack; without one, the screen counts as
 * entered from the hidden menu, so Back is left to the activity and home opens the menu. Each tab
 * change goes through setTab, which moves the pager and runs onPageSelected to recolor the tabs.
 */
package com.evvanex.professor.view.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvanex.professor.R;
import com.evvanex.professor.push.fcm.FcmManager;

import java.util.ArrayList;

/**
 * 마이페이지 화면
 * @class FragmentMypage
 *
 */
public class FragmentMypage extends FragmentContainer implements OnPageChangeListener, OnTouchListener {
	public static final int MODE_TAB_MYPROFESSOR = 0;
	public static final int MODE_TAB_ALARM = 1;

	private View rootView;
	private ViewPager viewPager;

	/**
	 * Index order matches TABS and the MODE_TAB_* values: 0 is the professor tab, 1 the alarm tab.
	 */
	private final String[] TITLE = { "My 전문가", "알림" };
	private View[] TABS = new View[2];

	private final ArrayList<Fragment> arrFragments = new ArrayList<Fragment>();

	private boolean isEnterByHiddenMenu; // HiddenMenu 에 의한 진입?


	/**
	 * The child fragments are created once per instance, and getItem hands back these same
	 * objects.
	 */
	public FragmentMypage(){
		arrFragments.add(new FragmentMypageTab1());
		arrFragments.add(new FragmentMypageTab2());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tab2_container, container, false);
		// The root must be focusable and focused to receive key events for the Back handler below.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// When entered from the hidden menu, returning false leaves Back to the activity's
				// normal handling.
				if (isEnterByHiddenMenu) {
					return false;
				}

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Both the down and up events of Back are consumed, but the stack pops only on
					// ACTION_UP, so one press pops once.
					if (event.getAction() == KeyEvent.ACTION_UP) {
						getActivity().getSupportFragmentManager().popBackStack();
					}
					return true;
				} else {
					return false;
				}
			}
		});

		TABS[0] = rootView.findViewById(R.id.tab1);
		TABS[1] = rootView.findViewById(R.id.tab2);
		for (int ii = 0; ii < TABS.length; ii++) {
			TABS[ii].setOnTouchListener(this);
			TextView tvTab = (TextView) TABS[ii].findViewById(R.id.tab_title);
			tvTab.setText(TITLE[ii]);
		}

		// The root is passed as the container so the base class finds the title bar inside this
		// layout; its null return is ignored.
		super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
		hideMypage();
		// Clearing the FCM task makes the base onResume and onPause skip the badge receiver on
		// this screen.
		hideNoti();
		
		// Mypage Tab
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_professional);
		viewPager.setAdapter(new PagerAdapter(this));
		viewPager.setOnPageChangeListener(this);
		// A limit of 3 exceeds the two pages, so both stay alive once created.
		viewPager.setOffscreenPageLimit(3);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		Bundle bundle = getArguments();
		setTitleBar(bundle.getString("TITLE"));

		// -1 marks a missing tab argument; for example, 1 opens the alarm tab with home acting as
		// back.
		int modeMyPageTab = bundle.getInt("modeMyPageTab", -1);
		if (modeMyPageTab >= 0) {
			isEnterByHiddenMenu = false;
			setTab(modeMyPageTab);
			// The home icon becomes a back icon because home now pops the back stack.
			btn_titlebar_home.setBackgroundResource(R.drawable.btn_titlebar_home_back);
		} else {
			isEnterByHiddenMenu = true;
			setTab(MODE_TAB_MYPROFESSOR);
		}
	}

	public class PagerAdapter extends FragmentPagerAdapter {
		public PagerAdapter(Fragment f) {
			super(f.getChildFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = arrFragments.get(position);
			Bundle args = new Bundle();
			args.putString("ENTER", "1DEPTH");
			f.setArguments(args);
			return f;
		}

		@Override
		public int getCount() {
			return arrFragments.size();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Showing the alarm tab clears all posted notifications and the unread flag.
		if (position == MODE_TAB_ALARM) {
			NotificationManager notificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
			FcmManager.getInstance().setNotificationTag(false);
		}

		setColorOfSelectedTab(position);
	}

	public void setColorOfSelectedTab(int selNum){
		// Resets every tab to unselected, then marks selNum; for example, 1 leaves tab 0 grey and
		// gives tab 1 the red text and visible focus bar.
		for (int ii = 0; ii < TITLE.length; ii++) {
			setTextColorOfTab(ii, false);
		}
		setTextColorOfTab(selNum, true);
	}

	public void setTextColorOfTab(int selNum, boolean selected) {
		View tab = TABS[selNum];
		
		if (tab != null) {
			TextView tvTabTitle = (TextView) tab.findViewById(R.id.tab_title);
			View focus = tab.findViewById(R.id.tab_focus);
			if (selected) {
				tvTabTitle.setTextColor(Color.parseColor("#E32138"));
				focus.setVisibility(View.VISIBLE);
			} else {
				tvTabTitle.setTextColor(Color.parseColor("#C8C8C8"));
				focus.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v == btn_titlebar_home || v == ll_home_area){
			// Opened from another screen, so home returns there instead of opening the hidden
			// menu.
			if(!isEnterByHiddenMenu){
				getActivity().getSupportFragmentManager().popBackStack();
			} else{
				super.onClick(v);
			}
		} else if(v == btn_titlebar_mypage){
			// These buttons are hidden in onCreateView; if clicked, they switch tabs here instead
			// of opening ActivityMypage.
			setTab(MODE_TAB_MYPROFESSOR);
		} else if(v == btn_titlebar_noti){
			setTab(MODE_TAB_ALARM);
		} else{
			super.onClick(v);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Tabs switch on touch-down and consume it; any other action returns false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == TABS[0]) {
				setTab(MODE_TAB_MYPROFESSOR);
			} else if (v == TABS[1]) {
				setTab(MODE_TAB_ALARM);
			} 
			return true;
		} else {
			return false;
		}
	}

	private void setTab(int index) {
		// setCurrentItem does not notify the listener when the index is already current, so
		// onPageSelected is also called directly to keep the colors and notification clearing in
		// step.
		viewPager.setCurrentItem(index, true);
		onPageSelected(index);
	}

	public void recieveGcmNoti(Object object) {
	}

}
