/*
 * Supplies one CommunityFragment per tab to a ViewPager. Each fragment is created on first request
 * from the topic id and the tab's id and default sort type, then kept in a position-keyed map so
 * later requests return the same instance. The page count and titles come from the tab list passed
 * in, which must not be null. The behavior flag means only the current page is moved to the
 * resumed state.
 */
package com.bravolin.community.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bravolin.community.model.AnniversaryResponse;
import com.bravolin.community.ui.fragment.CommunityFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityAdapter extends FragmentPagerAdapter {

    private List<AnniversaryResponse.Tab> tabs;
    private Map<Integer, CommunityFragment> fragments = new HashMap<>();
    private String topicId;

    public CommunityAdapter(FragmentManager fm, List<AnniversaryResponse.Tab> tabs, String topicId) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
        this.topicId = topicId;
    }

    @Override
    public CommunityFragment getItem(int position) {
        // The cache is keyed by position, so if the tab at a position changes, this still returns
        // the fragment built for the earlier tab.
        if (fragments.containsKey(position)) {
            return fragments.get(position);
        }
        AnniversaryResponse.Tab tab = getData().get(position);
        CommunityFragment fragment = CommunityFragment.newInstance(topicId, tab.tabId, tab.defaultSortType, true);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are cached in the map and never destroyed
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).name;
    }

    public List<AnniversaryResponse.Tab> getData() {
        return tabs;
    }
}
