package com.bravolin.material.interfaces;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager page listener with empty bodies, so callers override only onPageSelected.
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
