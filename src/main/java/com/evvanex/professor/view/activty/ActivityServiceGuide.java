package com.evvanex.professor.view.activty;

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
import com.evvanex.professor.data.ServiceGuideData;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.view.fragment.FragmentServiceGuideTab;

import java.util.ArrayList;

public class ActivityServiceGuide extends ActivityContainerLoading implements
		ViewPager.OnPageChangeListener, View.OnTouchListener {

	/** 탭 Fragment를 임시 저장해 놓는 arrayList */
	private final ArrayList<Fragment> arrFragments;

	/** 각 탭의 title */
	private final String[] TITLE = { "서비스이용", "가입/이용", "회원정보", "알림" };

	/** 네개의 탭 버튼 */
	private View[] TABS;

	/** 페이지가 바뀌고 fragment가 갱신 될 때 몇 번째 item인지 알려주기 위해 ViewPager에서 가지고 있는 변수 */
	private ViewPager viewPager;
	
	private ServiceGuideData serviceGuideData;

	/** ActivityServiceGuide Constructor */
	public ActivityServiceGuide() {
		super();
		arrFragments = new ArrayList<Fragment>();
		// TABS is sized from TITLE, so both arrays have one entry per tab. setView fills exactly
		// four tab ids, so TITLE must keep four titles.
		TABS = new View[TITLE.length];
	}
	
	/**
	 * Activity가 처음 생성될 때 불리는 Callback
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar("서비스 이용 가이드");
	}
	
	/**
	 * 데이터 Request 필요한 경우
	 */
	@Override
	protected Object requestData() throws Exception {
		
		return DataRequestHandler.getInstance().requestServiceGuides();
		
	}

	/**
	 * 데이터를 이용해 view 그려주는 단계
	 */
	@Override
	protected void setView(Object data) {
		
		//데이터
		serviceGuideData = (ServiceGuideData)data;
		
		// 화면 그리기
		View mainLayout = getLayoutInflater().inflate( R.layout.fragment_tab4_container, null, false);
		// The inflated layout's own title bar is hidden because this activity sets its title in
		// onCreate.
		mainLayout.findViewById(R.id.rl_titlebar).setVisibility(View.GONE);

		// One fragment per tab. getCount returns the size of this list, so the number of pages
		// follows the number of tabs.
		for (int i = 0; i < TABS.length; i++) {
			arrFragments.add(new FragmentServiceGuideTab());
		}

		// ViewPager 가 Fragment를 교체하는데 필요한 Adapter 생성 및 값 설정 
		viewPager = (ViewPager) mainLayout.findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);

		// 네개의 탭 버튼 클릭 시 리스너를 달아주기 위해 id를 통해 View를 가져옴
		TABS[0] = mainLayout.findViewById(R.id.tab1);
		TABS[1] = mainLayout.findViewById(R.id.tab2);
		TABS[2] = mainLayout.findViewById(R.id.tab3);
		TABS[3] = mainLayout.findViewById(R.id.tab4);
		
		//탭버튼으로 view.OnTouchListener 구현한 클래스를 set
		//탭 버튼에 타이틀 텍스트 대입
		for (int i = 0; i < TABS.length; i++) {
			TABS[i].setOnTouchListener(this);
			((TextView) TABS[i].findViewById(R.id.tab_title)).setText(TITLE[i]);
		}
		
		setTab(0);

		super.showView(mainLayout);
		
	}

	/** 뒤로가기를 눌렀을 때  */
	@Override 
	public void onBackPressed() {
		super.onBackPressed();
	}

	/** 새로운 페이지가 선택 되었을 때 */
	@Override
	public void onPageSelected(int position) {
		setColorOfSelectedTab(position);
	}

	/** 선택 된 tab의 버튼 글시와 focus 바 색상 */
	public void setColorOfSelectedTab(int index) {
		// Every tab is reset to unselected first, so exactly one tab ends up highlighted. index
		// must be 0 to 3.
		for (int i = 0; i < TITLE.length; i++) {
			setTextColorOfTab(i, false);
		}
		setTextColorOfTab(index, true);
	}

	public void setTextColorOfTab(int index, boolean isSelected) {
		View v = TABS[index];
		// A tab whose view was not found is skipped.
		if (v != null) {
			TextView tab = (TextView) v.findViewById(R.id.tab_title);
			View tab_focus = v.findViewById(R.id.tab_focus);
			// The selected tab gets red text and a visible focus bar. The others get grey text
			// with the bar hidden.
			if (isSelected) {
				tab.setTextColor(Color.parseColor("#E32138"));
				tab_focus.setVisibility(View.VISIBLE);
			} else {
				tab.setTextColor(Color.parseColor("#C8C8C8"));
				tab_focus.setVisibility(View.GONE);
			}
		}
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == TABS[0]) {
				setTab(0);
			} else if (v == TABS[1]) {
				setTab(1);
			} else if (v == TABS[2]) {
				setTab(2);
			} else if (v == TABS[3]) {
				setTab(3);
			}

			// Only ACTION_DOWN switches tabs. Consuming it means the rest of that touch goes to
			// the tab view alone.
			return true;
		}
		return false;
	}

	private void setTab(int index) {
		viewPager.setCurrentItem(index, true);
		// Colours are updated directly because ViewPager does not report a page change when the
		// index is already current. One case is selecting tab 0 at start.
		onPageSelected(index);
	}

	/** Tab 클래스 안에서 ViewPager를 통해 Fragment를 교체하는데 필요한 Adapter */
	public class PagerAdapter extends FragmentPagerAdapter {

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			
			// The pre-made fragment for this page is returned. It gets its index and the shared
			// guide data through arguments.
			Fragment frag = arrFragments.get(i);
			Bundle bundle = new Bundle();
			
			//index
			bundle.putInt("INDEX", i);
			
			//데이터 
			bundle.putSerializable("DATA", serviceGuideData);
			
			frag.setArguments(bundle);

			return frag;
		}

		@Override
		public int getCount() {
			return arrFragments.size();
		}

	}

	/** 페이지를 넘길 때의 event(애니메이션 중이거나, 끝났을 때...) 처리할 부분이 있을 경우 */
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/** 페이지 상태가 바뀔 때 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
}
