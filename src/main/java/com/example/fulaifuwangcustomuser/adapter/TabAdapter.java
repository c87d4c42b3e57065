/*
 * Supplies a ViewPager with a fixed list of fragments and their tab titles, matched by index. The
 * page count comes from fragments alone, so titles needs at least as many entries, or getPageTitle
 * throws for the later pages.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of tab pages; page i shows under titles.get(i), which TabLayout.setupWithViewPager reads.
 */
public class TabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public TabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
