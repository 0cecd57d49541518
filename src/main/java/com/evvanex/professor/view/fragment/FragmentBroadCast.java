/*
 * Builds a three-tab broadcast screen: a ViewPager of three child fragments under custom tab views
 * whose title colour and focus bar mark the current page. The root view is inflated once and kept
 * in a field; later onCreateView calls detach it from its old parent and return it again. Tab
 * presses and pager swipes both end in onPageSelected, which repaints every tab. The adapter
 * serves the fragments held in arrFragments, so list order decides the page order.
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
 * Fragment Broadcast 방송화면
 */

public class FragmentBroadCast extends FragmentContainer implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    /**
     * Index i titles TABS[i], and this array's length bounds the repaint loop in
     * setColorOfSelectedTab.
     */
    private final String[] TITLE = {"생방송", "아카데미", "다시보기"};
    View rootView;
    private ViewPager viewPager;
    private View[] TABS = new View[3];
    /**
     * Filled only on the first view creation; the adapter hands out these same instances by
     * position.
     */
    private final ArrayList<Fragment> arrFragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab3_container, container, false);

            // 탭 설정
            TABS[0] = rootView.findViewById(R.id.tab1);
            TABS[1] = rootView.findViewById(R.id.tab2);
            TABS[2] = rootView.findViewById(R.id.tab3);
            for (int i = 0; i < TABS.length; i++) {
                TABS[i].setOnTouchListener(this);
                ((TextView) TABS[i].findViewById(R.id.tab_title)).setText(TITLE[i]);
            }

            // 타이틀설정, 지시자 설정
            super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
            // Needs an arguments bundle holding "TITLE"; with no bundle set, getArguments()
            // returns null and this line throws.
            setTitleBar(getArguments().getString("TITLE"));
            // Page 1 shows FragmentBroadcastTab3 and page 2 shows FragmentBroadcastTab2, under
            // titles TITLE[1] and TITLE[2].
            arrFragments.add(new FragmentBroadcastTab1());
            arrFragments.add(new FragmentBroadcastTab3());
            arrFragments.add(new FragmentBroadcastTab2());

            // 프래그먼트 설정
            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_professional);
            viewPager.setAdapter(new PagerAdapter(this));
            viewPager.setOnPageChangeListener(this);
            // With three pages, a limit of 3 keeps every page alive once it is built, so switching
            // tabs does not tear pages down.
            viewPager.setOffscreenPageLimit(3);
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // Runs on every view creation and highlights the pager's current page, also when the
        // pager was left on another page.
        onPageSelected(viewPager.getCurrentItem());

        return rootView;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        setColorOfSelectedTab(position);
    }

    /**
     * Clears all tabs, then marks one: for position 2, tabs 0 and 1 turn grey with their focus
     * bars hidden, and tab 2 turns red with its bar shown.
     */
    public void setColorOfSelectedTab(int position) {
        for (int i = 0; i < TITLE.length; i++) {
            setTextColorOfTab(i, false);
        }
        setTextColorOfTab(position, true);
    }

    public void setTextColorOfTab(int position, boolean isSelected) {
        View selectedView = TABS[position];
        // TABS entries stay null until onCreateView fills them, so the repaint skips missing tabs.
        if (selectedView != null) {
            TextView tab_title = (TextView) selectedView.findViewById(R.id.tab_title);
            View tab_focus = selectedView.findViewById(R.id.tab_focus);
            if (isSelected) {
                tab_title.setTextColor(Color.parseColor("#E32138"));
                tab_focus.setVisibility(View.VISIBLE);
            } else {
                tab_title.setTextColor(Color.parseColor("#C8C8C8"));
                tab_focus.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The page switches on the press, not on release; returning true consumes the press.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (v == TABS[0]) {
                viewPager.setCurrentItem(0, true);
                // Repaints the tabs right away instead of waiting for the pager's own callback.
                onPageSelected(0);
            } else if (v == TABS[1]) {
                viewPager.setCurrentItem(1, true);
                onPageSelected(1);
            } else if (v == TABS[2]) {
                viewPager.setCurrentItem(2, true);
                onPageSelected(2);
            }
            return true;
        } else {
            return false;
        }
    }

    public class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(Fragment fragment) {
            // The child fragment manager makes the pages nested fragments of this one.
            super(fragment.getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            Plog.d("Viewpager position : " + position);
            // Returns the prebuilt instance. FragmentPagerAdapter asks only for positions whose
            // fragment is not already held by the manager.
            return arrFragments.get(position);
        }

        @Override
        public int getCount() {
            return arrFragments.size();
        }
    }
}
