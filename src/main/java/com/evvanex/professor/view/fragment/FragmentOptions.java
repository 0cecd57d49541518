/*
 * Builds a screen of three tabs over a ViewPager whose pages are FragmentOptionsTab1 to Tab3,
 * created once and served through a child-fragment pager adapter. TABS, TITLE and arrFragments
 * share one index order, so tab i, its label and page i must stay aligned. Touching a tab moves
 * the pager, and page changes from swipes or touches recolour the tabs through
 * setColorOfSelectedTab. The root view is built on the first onCreateView and reused after that.
 */
package com.evvanex.professor.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvanex.professor.R;
import com.evvanex.professor.util.Plog;

import java.util.ArrayList;

/**
 * 세 개의 탭과 서브뷰를 생성한다.
 * 
 */
public class FragmentOptions extends FragmentContainer implements ViewPager.OnPageChangeListener,View.OnTouchListener
{

    private final String[] TITLE = { "전문가방송", "전문가분석실" ,"공지사항"};
    /**
     * Filled with tab1 to tab3 in onCreateView; setTextColorOfTab skips any entry that is still
     * null.
     */
    private View[] TABS = new View[3];
    
    View rootView;
    private ViewPager viewPager;
    private final ArrayList<Fragment> arrFragments = new ArrayList<Fragment>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (rootView == null)
        {
            // Only the first call builds the view; later calls reuse rootView, the tabs and the
            // pager together with their state.
            rootView = inflater.inflate(R.layout.fragment_tab3_container, container, false);

            TABS[0] = rootView.findViewById(R.id.tab1);
            TABS[1] = rootView.findViewById(R.id.tab2);
            TABS[2] = rootView.findViewById(R.id.tab3);
            
            for(int index = 0; index < TABS.length; index++) {
            	TABS[index].setOnTouchListener(this);
            	((TextView) TABS[index].findViewById(R.id.tab_title)).setText(TITLE[index]);
            	
            }
            
            
            // The base class gets rootView as its container before setTitleBar reads the TITLE
            // string from the arguments, which must be set.
            super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
            setTitleBar(getArguments().getString("TITLE"));
            
            arrFragments.add(new FragmentOptionsTab1());
            arrFragments.add(new FragmentOptionsTab2());
            arrFragments.add(new FragmentOptionsTab3());
            
            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_professional);
            // getChildFragmentManager keeps the pages as children of this fragment.
            viewPager.setAdapter(new PagerAdapter(this));
            viewPager.setOnPageChangeListener(this);
            // With three pages, a limit of 3 covers every other page, so no page is destroyed when
            // it is swiped away.
            viewPager.setOffscreenPageLimit(3);
        }
        else
        {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // Highlights the pager's current page, also when a reused view's pager is on another page.
        onPageSelected(viewPager.getCurrentItem());
        
        return rootView;
    }

    public class PagerAdapter extends FragmentPagerAdapter
    {

        public PagerAdapter(Fragment parent)
        {
            super(parent.getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position)
        {
            Plog.d("Viewpager position : " + position);
            // Returns the instances built in onCreateView rather than new ones, so page order
            // follows arrFragments.
            return arrFragments.get(position);
        }

        @Override
        public int getCount()
        {
            return arrFragments.size();
        }

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    public void onPageSelected(int position)
    {
    	setColorOfSelectedTab(position);
    }

    public void onPageScrollStateChanged(int state)
    {
    }
    
    /**
     * Clears all three tabs, then highlights one. For index 1, tabs 0 and 2 turn grey with their
     * focus bar gone, and tab 1 turns red with its bar shown.
     */
    public void setColorOfSelectedTab(int index)
    {
    	for (int i=0; i < TITLE.length; i++) {
    		setTextColorOfTab(i, false);
    	}
    	setTextColorOfTab(index, true);
    }
    
    public void setTextColorOfTab(int index, boolean isFocused)
    {   	
    	View rootTab = TABS[index];
    	if (rootTab == null)
    		return;
    	
    	TextView tabTitle =  (TextView) rootTab.findViewById(R.id.tab_title);
    	View focus = rootTab.findViewById(R.id.tab_focus); 		
   	
    	if (isFocused) {
    		tabTitle.setTextColor(Color.parseColor("#E32138"));
    		focus.setVisibility(View.VISIBLE);
    	}
    	else {
    		tabTitle.setTextColor(Color.parseColor("#C8C8C8"));
    		focus.setVisibility(View.GONE);
    	}

    }

    /**
     * Acts only on ACTION_DOWN and returns true for it to take the touch; other actions return
     * false. The tab is also highlighted directly, so the colour does not wait on the pager's
     * page-change callback.
     */
    public boolean onTouch(View v, MotionEvent event) {
        
    		switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
            	
            	if (v == TABS[0]) {
            		viewPager.setCurrentItem(0, true);
            		onPageSelected(0);
            	}
            	else if  (v == TABS[1]) {
            		viewPager.setCurrentItem(1, true);
            		onPageSelected(1);
            	}
            	else if  (v == TABS[2]) {
            		viewPager.setCurrentItem(2, true);
            		onPageSelected(2);
            	}
            	
            	
                return true;
            }
        }
		return false;    

    }

}
