/*
 * Pages through a fixed list of ImageViews, adding and removing the list's views in the container
 * by position. Clicks are caught by a listener set on each page view, which reports that page's
 * position to the optional OnBannerListener. toRealPosition maps an adapter position to a list
 * index shifted back by one, with wrap-around.
 */
package com.dt.abm.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 闪屏图片翻页适配器
 */
public class SplashPagerAdapter extends PagerAdapter {
    private List<ImageView> views;
    private OnBannerListener listener = null;

    public SplashPagerAdapter(List<ImageView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        //监听在View上设置而不是vp上
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnBannerClick(position);
            }
        });
        return view;
    }


    /**
     * 将位置减一后对views的大小取模，负数时补上views的大小
     *
     * @param position 位置
     * @return 返回在viewList中相对应的数组下标
     */
    public int toRealPosition(int position) {
        // With three views, position 0 gives -1 % 3 = -1, which is corrected to 2, and position 4
        // gives 0.
        int realPosition = (position - 1) % views.size();
        if (realPosition < 0)
            realPosition += views.size();
        return realPosition;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the view itself as the page object, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the fixed text prefix followed by the raw position.
        return "标题" + position;
    }

    public SplashPagerAdapter setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public void removeBannerListener() {
        listener = null;
    }

    public interface OnBannerListener {
        void OnBannerClick(int position);
    }
}
