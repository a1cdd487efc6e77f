/*
 * Pages a list of fragments by position. The label list decides both the page count and each page
 * title. The two lists are kept as passed and are paired by index, so the fragment list needs at
 * least as many entries as the label list.
 */
package com.bravolin.material.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bravolin.material.model.MaterialLabel;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.List;

public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;
    private List<MaterialLabel.ChildsBeanX> mXList;


    public MyViewPagerAdapter(List<MaterialLabel.ChildsBeanX> list, @NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
        this.mXList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null or empty label list gives zero pages, even when fragments were supplied.
        return EmptyUtil.isEmpty(mXList) ? 0 : mXList.size();
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (EmptyUtil.isEmpty(mXList)) {
            return null;
        }
        return mXList.get(position).getName();
    }
}
