/*
 * Backs a ViewPager with a fixed list of fragments and matching tab titles.
 * FragmentStatePagerAdapter takes each page from getItem by position, and the page count follows
 * mFragments.
 */
package com.bravolin.service.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * 描述 : 客服中心ViewPager的adapter
 */
class CustomerServicePageAdapter(
    fm: FragmentManager, private val mFragments: List<Fragment>?,
    private val titleList: List<String>?
) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        // This throws if mFragments is null, but in that case getCount returns 0.
        return mFragments!![position]
    }

    override fun getCount(): Int {
        return mFragments?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence {
        // With no titles every tab gets an empty label, and a title list shorter than the fragment
        // list throws on the missing index.
        return if (titleList == null || titleList.isEmpty()) {
            ""
        } else titleList[position]
    }
}
