/*
 * Feeds image pages to a ViewPager, loading each URL with rounded corners and the default image as
 * placeholder and on error. In infinite mode getCount reports Integer.MAX_VALUE, and
 * instantiateItem and onPageSelected reduce the pager position modulo the list size, so the images
 * repeat in order. The adapter registers itself as the pager's page change listener and stores the
 * selected list index in currentPosition. A click on a page then reports that stored index, not
 * the index of the page that was tapped. Because construction clears the pager's existing
 * listeners, any other listeners must be added after the adapter is built.
 */
package com.bravolin.resources.widget.view.slideshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bravolin.resources.R;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 提供一个点击事件的回调,用户可以在外部通过回调自定义逻辑
 */
public class SlideShowAdapter extends PagerAdapter
        implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private Context mContext;
    private boolean hasInfinite;

    /**
     * List index of the selected page, written by onPageSelected and read by onClick; it stays 0
     * until a page is selected.
     */
    private int currentPosition = 0;

    /**
     * Held by reference, so later changes to the caller's list change what this adapter shows.
     */
    private List<String> list = null;
    private RequestOptions mOptions;

    private SlideShowAdapter.ItemClickListener itemClickListener;

    /**
     * roundingRadius is in pixels. In infinite mode, positions are reduced modulo the list size; an
     * empty list gives no pages.
     */
    public SlideShowAdapter(Context context, ViewPager viewpager, List<String> list, int roundingRadius,boolean hasInfinite) {
        this.mContext = context;
        this.list = list;
        this.hasInfinite = hasInfinite;
        mOptions = RequestOptions.bitmapTransform(new RoundedCorners(roundingRadius))
                .error(R.drawable.lib_resources_img_default)
                .placeholder(R.drawable.lib_resources_img_default);
        // 清除viewpager之前设置的监听器
        viewpager.clearOnPageChangeListeners();
        // Adding after the clear leaves this adapter as the only listener on the pager at this
        // point.
        viewpager.addOnPageChangeListener(this);
    }

    public void setItemClickListener(SlideShowAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        int count;
        // The non-empty check keeps an empty list at zero pages, so the modulo in instantiateItem
        // and onPageSelected never runs with a divisor of 0.
        if (hasInfinite && !list.isEmpty()) {
            count = Integer.MAX_VALUE;
        } else {
            count = list.size();
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is identified by the root view that instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 外面套一层布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.lib_resources_item_vpbanner, null);
        ViewGroup mLlRoot = view.findViewById(R.id.ll_info);
        int showListPosition;
        if (hasInfinite) {
            // Example: with 3 images, pager position 7 shows image 7 % 3 = 1.
            showListPosition = position % list.size();
        } else {
            showListPosition = position;
        }
        ImageView mIvBanner = view.findViewById(R.id.iv_banner);
        // 加载图片
        AccessWebImage.with(mContext)
                .load(list.get(showListPosition))
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .apply(mOptions)
                .into(mIvBanner);
        // Each page uses this adapter as its click handler, so any page, including a side page
        // left visible, reports currentPosition.
        mLlRoot.setOnClickListener(this);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks are ignored.
        if(itemClickListener != null) {
            itemClickListener.onItemClick(currentPosition);
        }
    }


    @Override
    public void onPageSelected(int position) {
        if (hasInfinite) {
            // Example: with 4 images, page 10 stores index 2.
            currentPosition = position % list.size();
        } else {
            currentPosition = position;
        }
    }

    /**
     * Empty because only page selection matters here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The position passed is a list index, not a pager position.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
