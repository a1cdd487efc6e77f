/*
 * Supplies the pages of a ViewPager for sharing posters. Each page is inflated from a layout,
 * filled from one PictureShareBean (poster image, QR code image, title and description) and
 * removed again when the pager drops it. The constructor makes the adapter the pager's page-change
 * listener, onPageSelected records currentPosition, and onClick passes that index to the
 * ItemClickListener. A poster at a remote URL is sized against the measured width of its container
 * and may cap that container and reveal a hint text; a local file path is sized against a fixed
 * base width instead.
 */
package com.bravolin.sharedialog.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.bean.PictureShareBean;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.webimage.AccessWebImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.List;

public class MultiplePictureForLinkAdapter extends PagerAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private Context mContext;
    private List<PictureShareBean> list;
    private ItemClickListener itemClickListener;
    /**
     * Index of the page last reported by onPageSelected; it stays 0 until the first selection, so
     * a click before any swipe reports page 0.
     */
    private int currentPosition = 0;
    private RequestOptions mOptions;
    /**
     * Pixel width returned by DensityUtil.dipToPx(240), used only to scale images loaded from a
     * local file path.
     */
    private int baseWidth;


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MultiplePictureForLinkAdapter(Context context, ViewPager viewPager, List<PictureShareBean> list) {
        this.mContext = context;
        this.list = list;
        baseWidth = DensityUtil.dipToPx(240);
        mOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.lib_base_img_default_square)
                .placeholder(R.drawable.lib_base_img_default_square);
        // Clearing first removes every listener the pager already had, including ones added by
        // other code, and then registers this adapter, so a newer adapter built for the same pager
        // takes over page tracking.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(this);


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

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is inflated without a parent, attached by the explicit addView below and
        // returned as the page key that isViewFromObject compares by identity.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.lib_sharedlg_dialog_multiple_item_vpbanner, null);
        NestedScrollView scrollView = inflate.findViewById(R.id.scrollView);
        LinearLayout llInfo = inflate.findViewById(R.id.ll_info);
        RelativeLayout rlPicture = inflate.findViewById(R.id.rl_picture);
        TextView tvContent = inflate.findViewById(R.id.tv_moreContent);
        ImageView ivPicture = inflate.findViewById(R.id.iv_picture);
        ImageView ivHead = inflate.findViewById(R.id.iv_scan);
        TextView tvNickname = inflate.findViewById(R.id.tv_posterTitle);
        TextView tvDesc = inflate.findViewById(R.id.tv_desc);

        PictureShareBean bean = list.get(position);

        // Only the poster gets custom sizing; the QR code goes straight into ivHead with the
        // shared options, which use the square default drawable as placeholder and error image.
        loadPictureBg(llInfo, tvContent, rlPicture, ivPicture, bean.getPosterUrl());

        AccessWebImage.with(mContext).load(bean.getQRCodeUrl()).apply(mOptions).into(ivHead);
        tvNickname.setText(bean.getSpecialTitle());
        tvDesc.setText(bean.getSpecialDesc());

        // Every page shares this adapter as its listener, so a tap reports currentPosition rather
        // than the position this view was built for.
        llInfo.setOnClickListener(this);
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(currentPosition);
        }
    }

    private void loadPictureBg(LinearLayout llInfo, TextView tvContent, RelativeLayout rlPicture, ImageView ivPicture, String pictureUrl) {
        if (pictureUrl.startsWith("http://") || pictureUrl.startsWith("https://")) {
            Glide.with(mContext).load(pictureUrl).apply(mOptions).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // When rlPicture has no layout params, the whole block is skipped and
                            // the drawable is never set on ivPicture.
                            if (rlPicture.getLayoutParams() != null) {
                                int width = rlPicture.getWidth();
                                // Keeps the aspect ratio at the container's current width; for
                                // example, a 1000 x 2000 drawable in a 500-wide container gets
                                // 2000 * 500 / 1000 = 1000.
                                int height = resource.getIntrinsicHeight() *  width / resource.getIntrinsicWidth();

                                ViewGroup.LayoutParams layoutParams = ivPicture.getLayoutParams();
                                layoutParams.height = height;
                                ivPicture.setLayoutParams(layoutParams);
                                ivPicture.setImageDrawable(resource);

                                // This is the height left for the picture inside llInfo after
                                // subtracting DensityUtil.dipToPx(117); llInfo 1200 tall with an
                                // offset of 351 gives a cap of 849.
                                int maxViewHeight = llInfo.getHeight() - DensityUtil.dipToPx(117);

                                ViewGroup.LayoutParams rlLayoutParams = rlPicture.getLayoutParams();
                                // If the image is taller than the cap, the container is clamped to
                                // the cap and the hint is shown; otherwise the hint is hidden and
                                // the container keeps its height.
                                if (height > maxViewHeight) {
                                    rlLayoutParams.height = maxViewHeight;
                                    rlPicture.setLayoutParams(rlLayoutParams);
                                    tvContent.setVisibility(View.VISIBLE);
                                } else {
                                    tvContent.setVisibility(View.GONE);
                                }
                            }
                        }
                    },50);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        } else {
            AccessWebImage.with(mContext).load(new File(pictureUrl)).apply(mOptions).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int viewHeight = resource.getHeight();//获取图片高度
                    int viewWidth = resource.getWidth();//获取图片宽度
                    //等比缩小或放大
                    ViewGroup.LayoutParams layoutParams = ivPicture.getLayoutParams();
                    // Local files use the fixed baseWidth: a 480 x 960 bitmap with a baseWidth of
                    // 720 gets 960 * 720 / 480 = 1440, and this path never toggles the hint.
                    layoutParams.height = viewHeight * baseWidth / viewWidth;
                    ivPicture.setLayoutParams(layoutParams);
                    ivPicture.setImageBitmap(resource);
                }
            });
        }
    }

    /**
     * Called when a page's info area is tapped, with the selected page index.
     */
    public interface ItemClickListener {
        void onItemClick(int currentPosition);
    }
}
