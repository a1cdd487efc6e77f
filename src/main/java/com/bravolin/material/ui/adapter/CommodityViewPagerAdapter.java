/*
 * Supplies a ViewPager with fragments from a caller-given list and four fixed tab titles; the page
 * count comes from the title array, so the fragment list must hold at least four entries.
 */
package com.bravolin.material.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CommodityViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private String[] title = {"官方推荐", "用户口碑", "视频", "全部"};

    public CommodityViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }

    @Override
    public int getCount() {
        return title.length;
    }
}
