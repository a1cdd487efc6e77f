/*
 * Serves a fixed list of fragments and titles to a ViewPager. A null fragment list yields zero
 * pages, and titles are read by position only when the title list is non-empty; otherwise every
 * title is an empty string.
 */
package com.bravolin.learncenter.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CoursePagerAdapter(
    fm: FragmentManager,
    private val mFragments: List<Fragment>?,
    private val titleList: List<String>?
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return mFragments!![position]
    }

    override fun getCount(): Int {
        return mFragments?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence {
        return if (titleList != null && titleList.isNotEmpty()) {

            titleList[position]
        } else {
            ""
        }
    }
}
