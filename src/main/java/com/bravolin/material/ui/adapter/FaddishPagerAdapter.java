/*
 * Feeds a ViewPager from caller-given fragment and title lists, using a state-saving pager
 * adapter. The count is zero for a null or empty fragment list, and a null or empty title list
 * gives null titles; otherwise titles are read by position, so the title list needs an entry for
 * every fragment.
 */
package com.bravolin.material.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.List;

/**
 * Describe: 洞察 适配器
 */
public class FaddishPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;
    private List<String> titleList;


    public FaddishPagerAdapter(FragmentManager mFragmentManager, List<Fragment> fragmentList, List<String> list) {
        super(mFragmentManager);
        this.mFragments = fragmentList;
        this.titleList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        if (EmptyUtil.isEmpty(mFragments)) {
            return 0;
        } else {
            return mFragments.size();
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (EmptyUtil.isEmpty(titleList)){
            return null;
        }else{
            return titleList.get(position);
        }
    }


}
