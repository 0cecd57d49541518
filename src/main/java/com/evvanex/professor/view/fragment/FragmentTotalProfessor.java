/*
 * Hosts the two professor tab fragments in a ViewPager beneath two tab headers and a title bar.
 * The root view is built once and kept, and on later onCreateView calls it is detached from its
 * old parent and returned again. Tab touches and page swipes both go through onPageSelected, which
 * recolors the headers so only the current page's tab shows the highlight color and focus bar.
 * While the stored KEY_CAFE_RUN flag is set at view creation an intro image is shown, and onStart
 * hides it once the flag has been cleared.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.evvanex.professor.R;
import com.evvanex.professor.util.Plog;

import java.util.ArrayList;

public class FragmentTotalProfessor extends FragmentContainer implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    View rootView;
    ImageView iv_loading;
    private ViewPager viewPager;
    private final String[] TITLE = {"주식전문가", "선물전문가"};
    /**
     * Parallel to TITLE; filled from the layout on first view creation, with index 0 and 1
     * matching pager pages 0 and 1.
     */
    private View[] TABS = new View[TITLE.length];
    private final ArrayList<Fragment> arrFragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Plog.d(" ================= onCreateView");
        if (rootView == null) {
            // Built only while rootView is null, so the pager, its fragments and all listeners are
            // set up once per fragment instance.
            rootView = inflater.inflate(R.layout.fragment_tab2_container, container, false);
            //Title 설정
            TABS[0] = rootView.findViewById(R.id.tab1);
            TABS[1] = rootView.findViewById(R.id.tab2);
            for (int i = 0; i < TABS.length; i++) {
                TABS[i].setOnTouchListener(this);
                TextView tv_tab = (TextView) TABS[i].findViewById(R.id.tab_title);
                tv_tab.setText(TITLE[i]);
            }

            // The root view is passed in as the container, and the title bar is set only after
            // this call.
            super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
            Bundle extras = getArguments();
            // The arguments must be present and carry a TITLE entry; getString is called on them
            // without a null check.
            setTitleBar(extras.getString("TITLE"));

            arrFragments.add(new FragmentTotalProfessorTab1());
            arrFragments.add(new FragmentTotalProfessorTab2());

            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_professional);
            viewPager.setAdapter(new PagerAdapter(this));
            viewPager.setOnPageChangeListener(this);
            // A limit of 3 with only two pages keeps both tab fragments alive instead of
            // recreating them when switching tabs.
            viewPager.setOffscreenPageLimit(3);

            if (spm.getBoolean("KEY_CAFE_RUN")) {
                iv_loading = (ImageView) rootView.findViewById(R.id.iv_loading);
                showIntroBg();
            }
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // Runs on every view creation, including reuse, to mark the pager's current page.
        onPageSelected(viewPager.getCurrentItem());
        return rootView;
    }

    @Override
    public void onStart() {
        // iv_loading is only found when the flag was set at creation, hence the null check; the
        // first tab clears the flag when it opens the stored cafe.
        if (!spm.getBoolean("KEY_CAFE_RUN") && iv_loading != null) {
            hideIntroBg();
        }
        super.onStart();
    }

    public void showIntroBg() {
        iv_loading.setVisibility(View.VISIBLE);
    }

    public void hideIntroBg() {
        iv_loading.setVisibility(View.GONE);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setColorOfSelectedTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(Fragment parentFragment) {
            // The child fragment manager makes the tab fragments belong to this fragment rather
            // than to the activity.
            super(parentFragment.getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return arrFragments.get(position);
        }

        @Override
        public int getCount() {
            return arrFragments.size();
        }
    }

    public void setColorOfSelectedTab(int postion) {
        // Resets every tab to the unselected style first, then highlights postion, which must be 0
        // or 1.
        for (int i = 0; i < TITLE.length; i++) {
            setTextColorOfTab(i, false);
        }
        setTextColorOfTab(postion, true);
    }

    public void setTextColorOfTab(int postion, boolean isSelected) {
        View mTab = TABS[postion];
        // Entries stay null until the root view has been built.
        if (mTab != null) {
            TextView tv_tab = (TextView) mTab.findViewById(R.id.tab_title);
            View focus = mTab.findViewById(R.id.tab_focus);
            if (isSelected) {
                tv_tab.setTextColor(Color.parseColor("#E32138"));
                focus.setVisibility(View.VISIBLE);
            } else {
                tv_tab.setTextColor(Color.parseColor("#C8C8C8"));
                focus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * View들의 ClickListener
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v == TABS[0]) {
                // onPageSelected is also called directly so the tab colors change on touch-down,
                // without waiting for the pager's callback.
                viewPager.setCurrentItem(0, true);
                onPageSelected(0);
            } else if (v == TABS[1]) {
                viewPager.setCurrentItem(1, true);
                onPageSelected(1);
            }
            return true;
        }
        return false;
    }

}
