/*
 * Supplies the pages of a ViewPager for picture sharing. Each page is inflated, filled from one
 * PictureShareBean (picture, circular avatar, QR code, nickname and level text) and removed when
 * the pager drops it. The constructor makes the adapter the pager's page-change listener so
 * currentPosition follows the selected page, and onClick hands that index to the
 * ItemClickListener. A remote picture is sized after the next layout pass against its container's
 * measured width, and a hint is shown when the scaled image is taller than the container. A local
 * file is sized against a fixed base width.
 */
package com.bravolin.sharedialog.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.bean.PictureShareBean;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.List;

public class PictureSharePagerAdapter extends PagerAdapter implements
        View.OnClickListener, ViewPager.OnPageChangeListener {

    private Context mContext;
    private List<PictureShareBean> list;
    private ItemClickListener itemClickListener;
    /**
     * Last index from onPageSelected; it is 0 until the first selection.
     */
    private int currentPosition = 0;
    private RequestOptions mOptions;
    /**
     * Pixel width returned by DensityUtil.dipToPx(227), used only for pictures loaded from a local
     * file path.
     */
    private int baseWidth;

    /**
     * Holds the hint view of the page created most recently; each instantiateItem call overwrites
     * it, so it has to be copied right away rather than read from a later callback.
     */
    private TextView mTv_moreContent;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PictureSharePagerAdapter(Context mContext, ViewPager pager,
                                    List<PictureShareBean> shareBeansList) {
        this.mContext = mContext;
        this.list = shareBeansList;
        baseWidth = DensityUtil.dipToPx(227);
        mOptions = new RequestOptions().error(R.drawable.lib_base_img_default)
                .placeholder(R.drawable.lib_base_img_default);
        // Removes every listener already on the pager before adding this one, so a new adapter for
        // the same pager takes over page tracking.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(this);

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.lib_sharedlg_dialog_picture_item_vpbanner, null);
        ViewGroup ll_info = inflate.findViewById(R.id.ll_info);
        RelativeLayout rl_picture = inflate.findViewById(R.id.rl_picture);
        // This must be assigned before loadPictureBg below, which copies the field for use in its
        // load callbacks.
        mTv_moreContent = inflate.findViewById(R.id.tv_moreContent);
        ImageView iv_picture = inflate.findViewById(R.id.iv_picture);
        ImageView iv_head = inflate.findViewById(R.id.iv_head);
        ImageView iv_scan = inflate.findViewById(R.id.iv_scan);
        TextView tv_nickname = inflate.findViewById(R.id.tv_nickname);
        TextView tv_desc = inflate.findViewById(R.id.tv_desc);

        PictureShareBean bean = list.get(position);


        loadPictureBg(rl_picture, iv_picture, bean.getPictureUrl());

        // The avatar uses its own options from loadHeaderImg (circle crop, separate placeholder)
        // instead of mOptions.
        AccessWebImage.with(mContext)
                .load(bean.getHeadImage())
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .apply(loadHeaderImg())
                .into(iv_head);

        AccessWebImage.with(mContext).load(bean.getQRCodeUrl()).apply(mOptions).into(iv_scan);
        tv_nickname.setText(bean.getNickname());
        // An empty or missing level text leaves tv_desc untouched.
        if (EmptyUtil.isNotEmpty(bean.getLevelDesc())) {
            tv_desc.setText(bean.getLevelDesc());
        }
        // Every page shares this listener, so a click reports currentPosition, not the position
        // this view was built for.
        ll_info.setOnClickListener(this);
        container.addView(inflate);
        return inflate;
    }

    private void loadPictureBg(RelativeLayout rl_picture, ImageView iv_picture, String pictureUrl) {
        // keep the hint view of this page; the field is replaced when the next page is created
        TextView tvMoreContent = mTv_moreContent;
        if (pictureUrl.startsWith("http://") || pictureUrl.startsWith("https://")) {
            AccessWebImage.with(mContext)
                    .load(pictureUrl)
                    .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .apply(mOptions)
                    .asBitmap()
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Waits for a layout pass so that rl_picture has a measured width and
                            // height before sizing; the requestLayout call below asks for that
                            // pass.
                            rl_picture.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // The listener removes itself first, so sizing runs once per
                                    // loaded bitmap even though global layout fires on every later
                                    // pass.
                                    rl_picture.getViewTreeObserver().removeOnGlobalLayoutListener(this);


                                    int width = rl_picture.getWidth();
                                    // Keeps the bitmap's aspect ratio at the container width; for
                                    // example, 600 x 1800 at width 681 gives 1800 * 681 / 600 =
                                    // 2043.
                                    int height = resource.getHeight() * width / resource.getWidth();

                                    ViewGroup.LayoutParams layoutParams = iv_picture.getLayoutParams();
                                    layoutParams.height = height;
                                    iv_picture.setLayoutParams(layoutParams);
                                    iv_picture.setImageBitmap(resource);

                                    // The hint shows when the scaled picture is taller than the
                                    // container (for example, 2043 against a container 1500 tall)
                                    // and is hidden otherwise.
                                    if (height > rl_picture.getHeight()) {
                                        tvMoreContent.setVisibility(View.VISIBLE);
                                    } else {
                                        tvMoreContent.setVisibility(View.GONE);
                                    }
                                }
                            });
                            rl_picture.requestLayout();
                        }
                    });
        } else {
            AccessWebImage.with(mContext).load(new File(pictureUrl)).apply(mOptions).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int viewHeight = resource.getHeight();//获取图片高度
                    int viewWidth = resource.getWidth();//获取图片宽度
                    //等比缩小或放大
                    ViewGroup.LayoutParams layoutParams = iv_picture.getLayoutParams();
                    // Fixed-width scaling with no layout wait and no hint update: a 400 x 1000
                    // bitmap with a baseWidth of 681 gets 1000 * 681 / 400 = 1702.
                    layoutParams.height = viewHeight * baseWidth / viewWidth;
                    iv_picture.setLayoutParams(layoutParams);
                    iv_picture.setImageBitmap(resource);
                }
            });
        }
    }

    public interface ItemClickListener {
        void onItemClick(int currentPosition);
    }

    /**
     * Builds fresh options on each call: avatar placeholder and error image, full disk caching and
     * a circular crop.
     */
    private RequestOptions loadHeaderImg() {
        return new RequestOptions()
                .error(R.drawable.icon_empty_photo)
                .placeholder(R.drawable.icon_empty_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop();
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
}
