/*
 * Pages and page count come straight from the fragment list given at construction, held by
 * reference. Changes to that list show in the pager only after the adapter is notified.
 */
package com.renmelin.ailing.sline.common.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的页面就是给定的fragment列表
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> mFragments;

    public FragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be within the list; List.get throws otherwise.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
