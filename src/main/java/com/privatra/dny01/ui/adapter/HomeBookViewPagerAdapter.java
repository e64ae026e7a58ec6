package com.privatra.dny01.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the store home: one fragment per tab, in the order given to setFragments.
 */
public class HomeBookViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Starts empty, so getCount is 0 before setFragments.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public HomeBookViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        // The list is kept by reference; later changes to it need another notifyDataSetChanged.
        // Pages the FragmentManager already holds are reused by position, not taken from the new
        // list.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
