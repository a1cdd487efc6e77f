/*
 * Pages a fixed list of prebuilt Views in a ViewPager. instantiateItem adds the view at a position
 * to the container and returns that same view as the page key, so isViewFromObject can match pages
 * by identity. destroyItem removes the view again. A null list counts as zero pages.
 */
package com.selmeria.chatlibrary.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class VpAdapter extends PagerAdapter {
  private List<View> mViewList;

  public VpAdapter(List<View> mViewList) {
    this.mViewList = mViewList;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView(mViewList.get(position));
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    container.addView(mViewList.get(position));
    return mViewList.get(position);
  }

  @Override
  public int getCount() {
    if (mViewList == null) return 0;
    return mViewList.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
