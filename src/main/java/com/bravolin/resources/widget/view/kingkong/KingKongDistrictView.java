/*
 * A FrameLayout that inflates a background ImageView and a RecyclerView for an icon grid.
 * setAdapter(List, List, int, listener) builds a KingKongDistrictAdapter, installs it, then calls
 * setViewLayoutManager. That call picks a vertical grid when the items fit in two rows, or a
 * two-row horizontal scrolling grid otherwise, and refreshes the adapter. setRequestOptions
 * affects only adapters built by later setAdapter calls. setKingKongBg loads the background,
 * either at a given height or at the bitmap's own pixel height.
 */
package com.bravolin.resources.widget.view.kingkong;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bravolin.resources.R;
import com.bravolin.resources.widget.model.KingKongBean;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class KingKongDistrictView extends FrameLayout {

    private ImageView            iv_bg;
    private RecyclerView         mRv_layout;
    private RequestOptions       mRequestOptions;
    /**
     * Kept so setViewLayoutManager can notify whichever adapter was installed last.
     */
    private RecyclerView.Adapter mAdapter;

    public KingKongDistrictView(Context context) {
        this(context, null);
    }

    public KingKongDistrictView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KingKongDistrictView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.lib_resources_kingkong_layout, this);
        initView();
    }

    public void setRequestOptions(RequestOptions options) {
        mRequestOptions = options;
    }

    /**
     * Casts to FrameLayout.LayoutParams, so the RecyclerView must be a direct child of a
     * FrameLayout for this to work. It replaces all four margins, including those set by earlier
     * calls.
     */
    public void setMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRv_layout.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        mRv_layout.setLayoutParams(layoutParams);
    }

    public void setKingKongBg(String url,int height) {
        if (iv_bg == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .error(R.color.lib_resources_color_white)
                .placeholder(R.color.lib_resources_color_white);

        // A positive height fixes the background's height right away, without waiting for the
        // image to load.
        if (height>0){
            AccessWebImage.with(getContext())
                    .load(url)
                    .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .apply(options)
                    .into(iv_bg);
            FrameLayout.LayoutParams bgLayoutParams = (FrameLayout.LayoutParams) iv_bg.getLayoutParams();
            bgLayoutParams.height = height;
            iv_bg.setLayoutParams(bgLayoutParams);
            return;
        }

        // With no height given, the bitmap's pixel height becomes the view height. For example, a
        // bitmap 300px tall makes the background 300px tall, whatever its width. This path adds no
        // webp suffix.
        AccessWebImage.with(getContext())
                .load(url)
                .apply(options)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        iv_bg.setImageBitmap(bitmap);
                        LogUtils.d("111111111111  金刚区背景", bitmap.getHeight());
                        FrameLayout.LayoutParams bgLayoutParams = (FrameLayout.LayoutParams) iv_bg.getLayoutParams();
                        bgLayoutParams.height = bitmap.getHeight();
                        iv_bg.setLayoutParams(bgLayoutParams);
                    }
                });

    }

    /**
     * Order matters here: data is set and the adapter installed before the layout manager.
     * setViewLayoutManager reads datas.size() and then calls notifyDataSetChanged on the adapter
     * just stored.
     */
    public void setAdapter(List<String> datas, List<KingKongBean> kingkongList, int spanCount, OnItemClickListener itemClickListener) {
        KingKongDistrictAdapter adapter = new KingKongDistrictAdapter(getContext(), spanCount,kingkongList);
        if (mRequestOptions != null) {
            adapter.setRequestOptions(mRequestOptions);
        }
        // The adapter is newly built, so this only clears whatever data BaseAdapter starts with
        // before setData replaces it.
        if (EmptyUtil.isNotEmpty(adapter.getData())) {
            adapter.getData().clear();
        }
        adapter.setData(datas);
        setAdapter(adapter);
        setViewLayoutManager(datas, spanCount);
        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Centers the grid in the frame and turns off change animations, so items updated in place
     * rebind without the default cross-fade.
     */
    private void initView() {
        iv_bg = findViewById(R.id.iv_bg);
        mRv_layout = findViewById(R.id.rv_layout);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRv_layout.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        mRv_layout.setLayoutParams(layoutParams);
        RecyclerView.ItemAnimator itemAnimator = mRv_layout.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // mRv_layout comes from the inflated layout; the adapter is still remembered if that view
        // is missing.
        if (mRv_layout != null) {
            mRv_layout.setAdapter(adapter);
        }
    }

    public void setViewLayoutManager(List datas, int spanCount) {
        //不超过两行时纵向展开，否则横向两行滚动
        GridLayoutManager layoutManager;
        // With spanCount 5, ten items give a vertical grid of 5 columns and 2 rows. Eleven items
        // switch to a horizontal grid whose span count is 2, meaning two rows scrolling sideways.
        // In that mode GridSpaceItemDecoration reads 2 as its span count.
        if (datas.size() <= 2 * spanCount) {
            layoutManager = new GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false);
        }
        if (mRv_layout != null) {
            mRv_layout.setLayoutManager(layoutManager);
        }
        if (mAdapter != null) {
            // Makes the adapter rebind all items under the new layout manager.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param footerSpacing 内容横向间距
     * @param datas 数据数量
     */
    public void addItemDecoration(int footerSpacing,int datas) {
        // Each call adds one more decoration, and RecyclerView adds together the offsets of all
        // decorations. Repeated calls therefore widen the gaps. The count passed in chooses the
        // decoration's rule for which items lose their left gap.
        mRv_layout.addItemDecoration(new GridSpaceItemDecoration(footerSpacing,datas));
    }
}
