/*
 * Pager adapter that returns the fragment at each position straight from a list, with the page
 * count equal to the list size.
 */
package com.example.yimu.tdfdoc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the drug preparation screen. upUi shows a changed page list.
 */
public class DrTaoDrugPrepareFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public DrTaoDrugPrepareFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    /**
     * Swaps in the new list and tells the pager to count and rebuild its pages.
     */
    public void upUi(List<Fragment> fragmentList) {
        this.mFragmentList = fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
