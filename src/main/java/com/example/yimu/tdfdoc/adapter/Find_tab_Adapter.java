/*
 * Supplies a pager with fragments and their tab titles from two lists the caller owns. Page i
 * shows fragment i, the page count follows the fragment list alone, and each title is picked by
 * position.
 */
package com.example.yimu.tdfdoc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tab pages: fragment i is shown under title i, which the TabLayout reads through
 * getPageTitle.
 */
public class Find_tab_Adapter extends FragmentPagerAdapter {

    private List<Fragment> list_fragment;
    private List<String> list_Title;

    public Find_tab_Adapter(FragmentManager fm, List<Fragment> list_fragment, List<String> list_Title) {
        super(fm);
        this.list_fragment = list_fragment;
        this.list_Title = list_Title;
    }

    @Override
    public Fragment getItem(int position) {
        return list_fragment.get(position);
    }

    @Override
    public int getCount() {
        return list_fragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps titles when there are fewer titles than fragments: with titles A and B
        // and five fragments, position 4 gives 4 % 2 = 0, so it is titled A.
        return list_Title.get(position % list_Title.size());
    }
}
