/*
 * Shows a feed of MaterialBean posts in four row kinds chosen by each bean's content type: 2 for
 * images only, 3 for text with images, 4 for text with video, and any other value for text only.
 * onBindViewHolder first fills the parts all rows share through makeMaterialBaseData, then sets
 * the header and topic flags and passes the bean to the holder's bindData. For a post with exactly
 * one image, onlyOneImageShow sizes that image between the minimum and maximum edge and returns
 * the shared requestOptions field with that override applied. The adapter owns its list, which
 * changes only through setMaterialBeans and addMaterialBeans.
 */
package com.bravolin.material.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.utils.FormatUtil;
import com.bravolin.material.R;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.ui.view.NineGridView;
import com.bravolin.material.ui.viewholder.BaseMaterialViewHolder;
import com.bravolin.material.ui.viewholder.OnlyImagesViewHolder;
import com.bravolin.material.ui.viewholder.OnlyWordViewHolder;
import com.bravolin.material.ui.viewholder.WordAndImagesViewHolder;
import com.bravolin.material.ui.viewholder.WordAndVideoViewHolder;
import com.bravolin.material.utils.Utils;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class PublicPraiseAdapter extends RecyclerView.Adapter<BaseMaterialViewHolder> {

    private Activity mContext;
    private List<MaterialBean> mMaterialBeans;
    private LayoutInflater mLayoutInflater;
    /**
     * Largest and smallest single-image edge in pixels, 180 dp and 40 dp converted for the screen
     * density.
     */
    private int mMaxImgSizes;
    private int mMinImgSizes;
    private boolean isNotHeadrImageCheck;

    private boolean isNotGambitCheck;//此素材列表不需要话题栏显示
    /**
     * Used for image grids and video covers: center crop, high priority and automatic disk
     * caching.
     */
    private RequestOptions mRequestOptions;
    /**
     * Plain error and placeholder options that onlyOneImageShow overrides in place for each
     * single-image post; the same instance is returned to every such bind.
     */
    private RequestOptions requestOptions;

    public PublicPraiseAdapter(Activity context) {
        mContext = context;
        mMaterialBeans = new ArrayList<>();
        mMaxImgSizes = Utils.dp2px(mContext, 180);
        mMinImgSizes = Utils.dp2px(mContext, 40);
        mLayoutInflater = LayoutInflater.from(context);

        mRequestOptions = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        requestOptions = new RequestOptions()
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain);
    }

    public void setNotHeadrImageCheck(boolean isNotHeadrImageCheck) {
        this.isNotHeadrImageCheck = isNotHeadrImageCheck;
    }

    /**
     * The argument is stored as-is in isNotGambitCheck and forwarded to the text, video and
     * text-with-image holders.
     */
    public void setGambitCheck(boolean isGambitCheck) {
        isNotGambitCheck = isGambitCheck;
    }


    /**
     * Replaces the whole list and redraws every row; the caller's items are copied into the
     * adapter's own list.
     */
    public void setMaterialBeans(List<MaterialBean> materialBeans) {
        if (EmptyUtil.isNotEmpty(mMaterialBeans))
            mMaterialBeans.clear();
        mMaterialBeans.addAll(materialBeans);
        notifyDataSetChanged();
    }

    public void addMaterialBeans(List<MaterialBean> materialBeans) {
        if (EmptyUtil.isNotEmpty(materialBeans)) {
            // New rows start at the old size: with 10 rows and 5 added, rows 10 to 14 are
            // announced as inserted. Null or empty input changes nothing.
            int positionStart = mMaterialBeans.size();
            mMaterialBeans.addAll(materialBeans);
            notifyItemRangeInserted(positionStart, materialBeans.size());
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the bean's hashCode, or 0 for a null entry.
        if (mMaterialBeans.get(position) != null)
            return mMaterialBeans.get(position).hashCode();
        return 0;
    }

    @Override
    public BaseMaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the bean's content type from getItemViewType; unmatched values get the
        // text-only holder, which matches the default branch in onBindViewHolder.
        switch (viewType) {
            case 2:
                return new OnlyImagesViewHolder(mContext, mLayoutInflater.inflate(R.layout.module_material_item_recycler_only_img, parent, false));
            case 3:
                return new WordAndImagesViewHolder(mContext, mLayoutInflater.inflate(R.layout.module_material_item_recycler_word_and_img, parent, false));
            case 4:
                return new WordAndVideoViewHolder(mContext, mLayoutInflater.inflate(R.layout.module_material_item_recycler_word_and_video, parent, false));
            default:
                return new OnlyWordViewHolder(mContext, mLayoutInflater.inflate(R.layout.module_material_item_recycler_only_word, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseMaterialViewHolder vh, int position) {
        // These guards skip binding for a null holder, a null list or a position past the end,
        // leaving the row as it was.
        if (vh == null)
            return;
        if (mMaterialBeans == null) {
            return;
        }
        if (position >= mMaterialBeans.size()) {
            return;
        }
        MaterialBean materialBean = mMaterialBeans.get(position);
        vh.setMaterialBean(materialBean);
        //通用数据
        makeMaterialBaseData(vh, materialBean, position);
        RequestOptions requestOptions = null;
        // The order of the branches does not matter: default runs only when no case matches, and
        // each branch ends in break.
        switch (vh.getItemViewType()) {
            case 2://图片
                OnlyImagesViewHolder imagesViewHolder = (OnlyImagesViewHolder) vh;
                requestOptions = mRequestOptions;
                // Only a post with exactly one image gets a custom size; otherwise the grid uses
                // mRequestOptions.
                if (EmptyUtil.isNotEmpty(materialBean.getImageUrls()) && materialBean.getImageUrls().size() == 1) {
                    requestOptions = onlyOneImageShow(materialBean.getImageUrls(), imagesViewHolder.mNineGridView);
                }
                // The image-only holder gets the header flag but not the topic flag.
                imagesViewHolder.setNotHeaderImageCheck(isNotHeadrImageCheck);
                imagesViewHolder.bindData(materialBean, requestOptions, false);
                break;
            default://文字
                OnlyWordViewHolder onlyWordViewHolder = (OnlyWordViewHolder) vh;
                onlyWordViewHolder.setNotHeaderImageCheck(isNotHeadrImageCheck);
                onlyWordViewHolder.setGambitCheck(isNotGambitCheck);
                onlyWordViewHolder.bindData(materialBean, false);
                break;

            case 4:
                WordAndVideoViewHolder wordAndVideoViewHolder = (WordAndVideoViewHolder) vh;
                wordAndVideoViewHolder.setNotHeaderImageCheck(isNotHeadrImageCheck);
                wordAndVideoViewHolder.setGambitCheck(isNotGambitCheck);
                // Video rows always use mRequestOptions, with no single-image sizing.
                wordAndVideoViewHolder.bindData(materialBean, mRequestOptions, false);
                break;

            case 3://文字加图片
                WordAndImagesViewHolder wordAndImagesViewHolder = (WordAndImagesViewHolder) vh;
                requestOptions = mRequestOptions;
                if (EmptyUtil.isNotEmpty(materialBean.getImageUrls()) && materialBean.getImageUrls().size() == 1) {
                    requestOptions = onlyOneImageShow(materialBean.getImageUrls(), wordAndImagesViewHolder.mNineGridView);
                }
                wordAndImagesViewHolder.setNotHeaderImageCheck(isNotHeadrImageCheck);
                wordAndImagesViewHolder.setGambitCheck(isNotGambitCheck);
                wordAndImagesViewHolder.bindData(materialBean, requestOptions, false);
                break;
        }
    }

    private RequestOptions onlyOneImageShow(List<MaterialImgBean> bean, NineGridView nineGridView) {
        if(EmptyUtil.isNotEmpty(bean) && bean.size()==1){
            int width = bean.get(0).getWidth();
            int height = bean.get(0).getHeight();
            AbmLogger.e("图片宽高： ", " 宽： " + width + " 高：" + height);
            // An image larger than the maximum on either edge is scaled so its longer edge becomes
            // the maximum and its shorter edge keeps the ratio, but never drops below the minimum.
            // For example, with a 540 px max and a 120 px min, 1080x540 gives ratio 0.5 and a
            // 540x270 box, while 2000x100 gives 27, which is raised to 120 for a 540x120 box.
            if (width > mMaxImgSizes || height > mMaxImgSizes) {
                if (width > height) {
                    // In this branch fWidth holds the scaled height.
                    float minCompressPercent = height / (float) width;
                    float fWidth = mMaxImgSizes * minCompressPercent;
                    AbmLogger.e("图片缩放比例---  ", "width 缩放比例： " + minCompressPercent + " 修改后高度：" + fWidth);
                    fWidth = fWidth < mMinImgSizes ? mMinImgSizes : fWidth;
                    nineGridView.setSingleImageSize(mMaxImgSizes, fWidth);
                    requestOptions.override(mMaxImgSizes, (int) fWidth);
                } else {
                    float minCompressPercent = width / (float) height;
                    float fWidth = mMaxImgSizes * minCompressPercent;
                    AbmLogger.e("图片缩放比例---  ", "height 缩放比例： " + minCompressPercent + " 修改后宽度：" + (int) fWidth);
                    fWidth = fWidth < mMinImgSizes ? mMinImgSizes : fWidth;
                    nineGridView.setSingleImageSize(fWidth, mMaxImgSizes);
                    requestOptions.override((int) fWidth, mMaxImgSizes);
                }
            } else {
                // Images within the maximum keep their own size, even when they are smaller than
                // the minimum.
                nineGridView.setSingleImageSize(width, height);
                requestOptions.override(width, height);
            }
            // fitCenter keeps the whole image inside the overridden box.
            requestOptions.fitCenter();

        }
        return requestOptions;
    }

    /**
     * 素材首页数据通用部分
     *
     * @param vh             此素材信息的容器
     * @param mMaterialBean  素材信息
     * @param currentPostion 当前位置
     */
    private void makeMaterialBaseData(BaseMaterialViewHolder vh, MaterialBean mMaterialBean, int currentPostion) {
        //商品列表
        vh.rl_recycler_bottom.setVisibility(View.GONE);
        // The bottom bar is always hidden here; the commodity row is shown only when the post has
        // goods, and that list is handed to the holder's commodity adapter.
        if (EmptyUtil.isNotEmpty(mMaterialBean.getGoodsList())) {
            vh.rl_commodity.setVisibility(View.VISIBLE);
            List<MaterialBean.GoodsListBean> productList = mMaterialBean.getGoodsList();
            vh.commodityAdapter.setData(productList);
        } else {
            vh.rl_commodity.setVisibility(View.GONE);
        }
        // The displayed count is shares plus downloads, formatted by FormatUtil.
        vh.tv_share_num.setText(FormatUtil.formatFeedsShareCount(mMaterialBean.getShareCountTotal() + mMaterialBean.getDownloadCountTotal()));
    }

    @Override
    public int getItemViewType(int position) {

        // The content type doubles as the view type, so it picks the holder in onCreateViewHolder.
        return mMaterialBeans.get(position).getContentType();
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports no rows.
        if (EmptyUtil.isEmpty(mMaterialBeans)) {
            return 0;
        } else {
            return mMaterialBeans.size();
        }
    }
}
