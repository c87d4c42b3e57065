/*
 * Supplies three tabbed pages, each built as a fresh fragment, with the tab titles and the page
 * count taken from mTitles.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.fulaifuwangcustomuser.ui.fragment.CustomDemandFragment;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomEnterpriseFragment;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomMineFragment;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private String[] mTitles = {"服务商","需求", "我的"};

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Within positions 0 to 2, one page per title: 0 gives CustomEnterpriseFragment, 1
        // CustomDemandFragment and 2 CustomMineFragment. A new fragment is built on each call.
        return position == 1 ? new CustomDemandFragment() :
                (position == 2 ? new CustomMineFragment() : new CustomEnterpriseFragment());
    }

    @Override
    public int getCount() {
        // The page count follows mTitles, so the array, getItem and getPageTitle must change
        // together.
        return mTitles.length;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException here, while getItem
        // falls back to CustomEnterpriseFragment.
        return mTitles[position];
    }
}
