/*
 * Pages a list of banner pictures in a ViewPager and reports taps with the index of the page on
 * screen. The constructor registers the adapter as the pager's page-change listener, and
 * onPageSelected records the selected index in currentPosition. onClick is shared by every page's
 * ll_info container and passes that index to the ItemClickListener. instantiateItem inflates each
 * page view, adds it to the container and returns it as the key object; isViewFromObject compares
 * that key by identity, and destroyItem removes it.
 */
package com.bravolin.material.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bravolin.material.R;
import com.bravolin.material.model.HomeBannerBean;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 素材中心顶部轮播图适配器
 */
public class BannerAdapter extends PagerAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private Context mContext = null;
    private List<HomeBannerBean.DataBean> list = null;
    /**
     * Starts at 0, so a tap before any page change reports the first banner.
     */
    private int currentPosition = 0;
    private RequestOptions mOptions;
    private ItemClickListener itemClickListener;

    public BannerAdapter(Context mContext, ViewPager viewPager, List<HomeBannerBean.DataBean> list) {
        this.mContext = mContext;
        this.list = list;
        mOptions = RequestOptions.bitmapTransform(new RoundedCorners(10))
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain);
        // Removes every page-change listener already on the pager before adding this one. If a new
        // adapter is built for the same pager, only the latest adapter receives selections.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(this);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because its size is the page count.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.module_material_item_vpbanner, null);
        ViewGroup layout = view.findViewById(R.id.ll_info);
        ImageView iv_banner = view.findViewById(R.id.iv_banner);
        AccessWebImage.with(mContext)
                .load(list.get(position).getPictureUrl())
                .apply(mOptions)
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .into(iv_banner);
        // The click target is the inner ll_info layout. The reported position comes from
        // currentPosition, not from this page's own position.
        layout.setOnClickListener(this);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(currentPosition);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //item点击事件
    public interface ItemClickListener {
        //数据item点击
        void onItemClick(int position);
    }
}
