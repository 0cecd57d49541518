/*
 * Hosts three strategy tabs in a ViewPager below a custom tab strip. onCreateView labels the three
 * tab views from TITLE, builds one child fragment per tab, and hands them to PagerAdapter, which
 * serves them by index. Tab touches and page swipes both lead to onPageSelected, which recolors
 * the strip so that one tab is highlighted.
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

import java.util.ArrayList;

public class FragmentStrategy extends FragmentContainer implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    private ViewPager viewPager;
    private final ArrayList<Fragment> arrFragments = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private View rootView;

    /**
     * TITLE, TABS and arrFragments are matched by index, so a tab added to one must be added to
     * all three.
     */
    private final String[] TITLE = {"전문가추천주", "BEST수익률", "시황분석실"};
    private View[] TABS = new View[3];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_tab3_container, container, false);

        TABS[0] = rootView.findViewById(R.id.tab1);
        TABS[1] = rootView.findViewById(R.id.tab2);
        TABS[2] = rootView.findViewById(R.id.tab3);
        for (int i = 0; i < TABS.length; i++) {
            TABS[i].setOnTouchListener(this);
            TextView textView = (TextView) TABS[i].findViewById(R.id.tab_title);
            textView.setText(TITLE[i]);
        }
        // rootView is passed as the container. setTitleBar then reads "TITLE" from the arguments,
        // so the fragment must be created with arguments.
        super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
        setTitleBar(getArguments().getString("TITLE"));

        // Clearing first stops a recreated view from holding six pages when the fragment instance
        // is kept.
        arrFragments.clear();
        arrFragments.add(new FragmentStrategyTab1());
        arrFragments.add(new FragmentStrategyTab2());
        arrFragments.add(new FragmentStrategyTab3());

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_professional);
        viewPager.setAdapter(new PagerAdapter(this));
        viewPager.setOnPageChangeListener(this);
        // With a limit of 3 and only three pages, every page stays alive off screen.
        viewPager.setOffscreenPageLimit(3);

        // Called directly so that tab 0 starts highlighted.
        onPageSelected(0);

        return rootView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int tabIndexOfViewpagerTabs) {
        setColorOfSelectedTab(tabIndexOfViewpagerTabs);
    }

    /**
     * Every tab is reset before pos is highlighted; a pos outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setColorOfSelectedTab(int pos) {
        for (int i = 0; i < TITLE.length; i++) {
            setTextColorOfTab(i, false);
        }
        setTextColorOfTab(pos, true);
    }

    public void setTextColorOfTab(int index, boolean selected) {
        View target = TABS[index];
        if (target == null) {
            return;
        }

        TextView textView = (TextView) target.findViewById(R.id.tab_title);
        View bottom = target.findViewById(R.id.tab_focus);
        if (selected) {
            // The selected tab gets the red text and its underline; the others get grey text and
            // no underline.
            textView.setTextColor(Color.parseColor("#E32138"));
            bottom.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(Color.parseColor("#C8C8C8"));
            bottom.setVisibility(View.GONE);
        }
    }

    public class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(Fragment fragment) {
            // The child fragment manager makes the pages belong to this fragment.
            super(fragment.getChildFragmentManager());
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

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts on ACTION_DOWN only and consumes it, so the tab switches at touch-down.
        // onPageSelected is called directly so the colors update at once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v == TABS[0]) {
                viewPager.setCurrentItem(0, true);
                onPageSelected(0);
            } else if (v == TABS[1]) {
                viewPager.setCurrentItem(1, true);
                onPageSelected(1);
            } else if (v == TABS[2]) {
                viewPager.setCurrentItem(2, true);
                onPageSelected(2);
            }

            return true;
        }
        return false;
    }
}
