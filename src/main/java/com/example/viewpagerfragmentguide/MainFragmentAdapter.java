/*
 * Serves the main screen's pages to a ViewPager, page i being the i-th fragment of the list given
 * at construction.
 */
package com.example.viewpagerfragmentguide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves the main screen's tabs from the given list of fragments.
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference, so the order of the caller's list is the order of the pages.
     */
    private final List<Fragment> list;

    public MainFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int i) {
        // Called only with 0 to getCount() - 1. The same fragment object is returned on each call
        // for a position.
        return list.get(i);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
