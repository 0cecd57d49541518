/*
 * Base activity for screens with a title bar. onCreate looks up the my-page and notification
 * buttons right after super.onCreate and routes their clicks to this class, so the title bar views
 * must already be in the content view by then. Subclasses then call setTitleBar, setHomeButton,
 * hideMypage or hideNoti to adjust the bar.
 */
package com.evvanex.professor.view.activty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvanex.professor.R;
import com.evvanex.professor.util.BaseFragmentActivity;

public class ActivityContainer extends BaseFragmentActivity implements View.OnClickListener {
	Button btn_titlebar_home, btn_titlebar_mypage, btn_titlebar_noti;
	LinearLayout ll_home_area;
	TextView tv_titlebar_title;
	static final byte HOME_BUTTON_SIDEMENU = 0;
	static final byte HOME_BUTTON_BACK = 1;
	/**
	 * Starts at 0, which equals HOME_BUTTON_SIDEMENU, until setHomeButton stores another value.
	 */
	byte homeButtonType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		btn_titlebar_mypage = (Button) findViewById(R.id.btn_titlebar_mypage);
		btn_titlebar_noti = (Button) findViewById(R.id.btn_titlebar_noti);
		
		btn_titlebar_mypage.setOnClickListener(this);
		btn_titlebar_noti.setOnClickListener(this);
	}
	
	/** 마이페이지 버튼을 숨깁니다. */
	protected void hideMypage(){
		btn_titlebar_mypage.setVisibility(View.INVISIBLE);
	}
	
	/** 알림 버튼을 숨깁니다. */
	protected void hideNoti(){
		btn_titlebar_noti.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 액티비티 타이틀 바에 타이틀 문자열을 출력합니다.
	 * @param title
	 */
	protected void setTitleBar(String title) {
		// The title view is looked up again on every call rather than cached in onCreate.
		tv_titlebar_title = (TextView) findViewById(R.id.tv_titlebar_title);
		tv_titlebar_title.setText(title);
	}

	/**
	 * 홈 버튼의 유형을 설정합니다.
	 * @param homeButtonType
	 */
	protected void setHomeButton(byte homeButtonType) {
		this.homeButtonType = homeButtonType;
		// The home button and its area get listeners only here, so they stay null and inert until
		// a subclass calls this method.
		btn_titlebar_home = (Button) findViewById(R.id.btn_titlebar_home);
		btn_titlebar_home.setOnClickListener(this);
		ll_home_area = (LinearLayout) findViewById(R.id.ll_home_area);
		ll_home_area.setOnClickListener(this);
		// A value other than the two constants is still stored, but the layout's own background is
		// kept.
		if (homeButtonType == HOME_BUTTON_SIDEMENU) {
			btn_titlebar_home.setBackgroundResource(R.drawable.btn_titlebar_home_sidemenu);
		} else if (homeButtonType == HOME_BUTTON_BACK) {
			btn_titlebar_home.setBackgroundResource(R.drawable.btn_titlebar_home_back);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		// The button and its surrounding area trigger the same action, which widens the touch
		// target.
		if (v == btn_titlebar_home || v == ll_home_area) {
			// The side-menu type does nothing on click here; only the back type acts.
			if (homeButtonType == HOME_BUTTON_BACK) {
				onBackPressed();
			}
		}
	}
}
