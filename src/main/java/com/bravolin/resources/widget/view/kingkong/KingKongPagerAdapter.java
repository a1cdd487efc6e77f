/*
 * Serves a fixed list of prebuilt page Views to a ViewPager. instantiateItem attaches the View at
 * that position and returns the View itself as the page key, so isViewFromObject can match pages
 * by identity.
 */
package com.bravolin.resources.widget.view.kingkong;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 金刚区：适配器
 */
public class KingKongPagerAdapter extends PagerAdapter {
    private List<View> mList;

    public KingKongPagerAdapter(List<View> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 pages. Any other list gives its size.
        if (mList.isEmpty()) {
            return 0;
        } else {
            return mList.size();
        }
    }

    /**
     * position 要移除的页面的位置。
     * object 要移除的页面本身。由方法instantiateItem添加的页面。
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position from the list rather than through the object passed in. Both refer
        // to the same View, because the key is the View.
        container.removeView(mList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mList.get(position));
        return mList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match works because instantiateItem returns the page View itself.
        return view == object;
    }
}
