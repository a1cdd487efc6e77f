/*
 * Serves a fixed list of ready-built page views to a ViewPager. Each page object is the View
 * itself: it is added to the container when instantiated and removed when destroyed, and
 * isViewFromObject matches pages by identity.
 */
package com.dalverix.library.cms.component.kingkong.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class KingKongPagerAdapter extends PagerAdapter {
    private List<View> mList;

    public KingKongPagerAdapter(List<View> mData) {
        // The list is kept by reference, so the page count follows later changes to it.
        mList = mData;
    }


    @Override
    public int getCount() {
        if (mList.isEmpty()) {
            return 0;
        } else {
            return mList.size();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(mList.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(mList.get(position));
        return mList.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
