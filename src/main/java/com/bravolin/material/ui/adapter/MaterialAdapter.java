/*
 * Feeds a RecyclerView of material posts. Each post's contentType picks the holder and layout: 2
 * is images only, 3 is text with images, 4 is text with video, and 1 or any other value is text
 * only. The list is replaced by setMaterialBeans, appended to by addMaterialBeans and emptied by
 * clearMaterialBeans. Callbacks are passed to a holder only when it is created; the display flags
 * are passed on every bind. A bind first fills the parts every type shares in
 * makeMaterialBaseData, then the type-specific part; a post with exactly one image gets sized
 * options from onlyOneImageShow.
 */
package com.bravolin.material.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.dalverix.library.webimage.AccessWebImage;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材列表适配器
 */
public class MaterialAdapter extends RecyclerView.Adapter<BaseMaterialViewHolder> {
    private static final String TAG = "MaterialAdapter";

    private Activity mContext;

    /**
     * Pixel limits for a lone image: the longer side is capped at 180 dp and the scaled shorter
     * side is raised to at least 40 dp.
     */
    private int mMaxImgSizes;
    private int mMinImgSizes;

    /**
     * 是否显示 无图：马甲我的素材页面
     */
    private boolean isNotHeaderImageCheck;
    /** 是否显示滚动推广商品 */
    private boolean isShowRlvCommodity;
    /**
     * 是否显示话题
     * true 不显示
     * false 显示
     */
    private boolean isNotGambitCheck;
    private LayoutInflater mLayoutInflater;
    private List<MaterialBean> mMaterialBeans;
    private BaseMaterialViewHolder.IMaterialOperateCallback mOperateCallback;
    private BaseMaterialViewHolder.OnCancelCollectListener mCollectListener;
    private RequestOptions mRequestOptions; //图片默认选项配置
    /**
     * One shared instance that onlyOneImageShow resizes and returns on every call, so it always
     * carries the size of the single image sized most recently.
     */
    private RequestOptions requestOptions;


    public MaterialAdapter(Activity context) {
        this.mContext = context;

        mMaxImgSizes = Utils.dp2px(mContext, 180);
        mMinImgSizes = Utils.dp2px(mContext, 40);

        mLayoutInflater = LayoutInflater.from(mContext);
        mRequestOptions = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions = new RequestOptions()
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain);
    }

    /** 设置 是否显示 无图：马甲我的素材页面 */
    public void setNotHeaderImageCheck(boolean notHeaderImageCheck) {
        isNotHeaderImageCheck = notHeaderImageCheck;
    }

    /** 设置 是否显示滚动推广商品 */
    public void setShowRlvCommodity(boolean showRlvCommodity) {
        isShowRlvCommodity = showRlvCommodity;
    }

    /** 设置 是否显示话题 */
    public void setGambitCheck(boolean gambitCheck) {
        isNotGambitCheck = gambitCheck;
    }

    /** 设置 素材中转回调 操作 */
    public void setOperateCallback(BaseMaterialViewHolder.IMaterialOperateCallback operateCallback) {
        mOperateCallback = operateCallback;
    }

    /** 设置 取消收藏回调 */
    public void setOnCancelCollectListener(BaseMaterialViewHolder.OnCancelCollectListener collectListener) {
        mCollectListener = collectListener;
    }

    /** 清除列表内容 */
    public void clearMaterialBeans() {
        // Clearing acts on the list object that was passed to setMaterialBeans, so the caller's
        // list is emptied too. A null list is left alone and no notify is sent.
        if (mMaterialBeans != null) {
            mMaterialBeans.clear();
            notifyDataSetChanged();
        }
    }

    /** 设置一组新的Bean */
    public void setMaterialBeans(List<MaterialBean> materialBeans) {
        // The current list is replaced, not cleared, so a caller still holding it keeps its
        // contents. Kept by reference, not copied. Later changes the caller makes to this list show up in
        // the adapter.
        mMaterialBeans = materialBeans;
        notifyDataSetChanged();
    }

    /** 刷新追加数据 */
    public void addMaterialBeans(List<MaterialBean> materialBeans) {
        // A null or empty batch changes nothing. If there is no list yet, one is created, so
        // appending works before any setMaterialBeans call.
        if (EmptyUtil.isNotEmpty(materialBeans)) {
            if (mMaterialBeans == null) {
                mMaterialBeans = new ArrayList<>();
            }
            mMaterialBeans.addAll(materialBeans);
            // The inserted range starts at the old size. For example, 10 existing items plus 5 new
            // ones gives a new size of 15, so the insert is announced at start 10 with count 5.
            notifyItemRangeInserted(mMaterialBeans.size() - materialBeans.size(), materialBeans.size());
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the bean's hashCode, or 0 for a null entry. RecyclerView reads item ids only
        // when stable ids are enabled.
        if (mMaterialBeans.get(position) != null) {
            return mMaterialBeans.get(position).hashCode();
        }
        return 0;
    }

    /** 获取数据 */
    public List<MaterialBean> getList() {
        return mMaterialBeans;
    }

    @Override
    public BaseMaterialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseMaterialViewHolder baseMaterialViewHolder;
        // viewType is the contentType returned by getItemViewType, so these cases must match the
        // content type values.
        switch (viewType) {
            case 2: //纯图素材
                baseMaterialViewHolder = new OnlyImagesViewHolder(mContext, mLayoutInflater.inflate(R.layout.module_material_item_recycler_only_img, parent, false));
                break;
            case 3:
                baseMaterialViewHolder = new WordAndImagesViewHolder(mContext, mLayoutInflater.inflate(R.layout.module_material_item_recycler_word_and_img, parent, false));
                break;
            case 4:
                baseMaterialViewHolder = new WordAndVideoViewHolder(mContext, mLayoutInflater.inflate(R.layout.module_material_item_recycler_word_and_video, parent, false));
                break;
            case 1:
            default: //纯文字素材
                baseMaterialViewHolder = new OnlyWordViewHolder(mContext, mLayoutInflater.inflate(R.layout.module_material_item_recycler_only_word, parent, false));
                break;
        }

        // Callbacks reach a holder only here, at creation. A setOperateCallback or
        // setOnCancelCollectListener call made after holders exist does not reach them. A callback
        // the holder already has is kept.
        if (null == baseMaterialViewHolder.mMaterialOperateCallback) {
            baseMaterialViewHolder.setMaterialOperateCallback(mOperateCallback);
        }

        if (null == baseMaterialViewHolder.mOnCancelCollectListener) {
            baseMaterialViewHolder.setOnCancelCollectListener(mCollectListener);
        }

        return baseMaterialViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseMaterialViewHolder holder, int position) {
        // A bind with no list or with a position past the end does nothing, and the recycled view
        // keeps its old content.
        if (null != holder && null != mMaterialBeans && position < mMaterialBeans.size()) {

            MaterialBean bean = mMaterialBeans.get(position);

            // The bean records the position it was last bound at, and this value is written again
            // on every bind.
            bean.setSelectPosition(position);
            holder.setMaterialBean(bean);

            makeMaterialBaseData(holder, bean);

            AbmLogger.e("点击收藏： onBindViewHolder数据刷新 ", " materialId: " + bean.getMaterialId() + "  收藏值： " + bean.getIsCollect());

            // This must run after makeMaterialBaseData, which may have made the goods row visible.
            // When the flag is set, the row is hidden regardless of the goods list.
            if (isShowRlvCommodity) {
                holder.rl_commodity.setVisibility(View.GONE);
            }

            switch (holder.getItemViewType()) {
                case 2: //纯图
                    OnlyImagesViewHolder onlyImagesViewHolder = (OnlyImagesViewHolder) holder;
                    RequestOptions onlyImgOptions = mRequestOptions;

                    // Only a post with exactly one image gets the sized options; zero or several
                    // images use the centre-crop defaults.
                    if (EmptyUtil.isNotEmpty(bean.getImageUrls()) && bean.getImageUrls().size() == 1) {
                        onlyImgOptions = onlyOneImageShow(bean.getImageUrls(), onlyImagesViewHolder.mNineGridView);
                    }
                    onlyImagesViewHolder.setNotHeaderImageCheck(isNotHeaderImageCheck);

                    onlyImagesViewHolder.bindData(bean, onlyImgOptions, false);
                    break;
                case 3: //含图文字
                    WordAndImagesViewHolder wordAndImagesViewHolder = (WordAndImagesViewHolder) holder;
                    RequestOptions wordImgOptions = mRequestOptions;

                    if (EmptyUtil.isNotEmpty(bean.getImageUrls()) && bean.getImageUrls().size() == 1) {
                        wordImgOptions = onlyOneImageShow(bean.getImageUrls(), wordAndImagesViewHolder.mNineGridView);
                    }

                    wordAndImagesViewHolder.setNotHeaderImageCheck(isNotHeaderImageCheck);
                    wordAndImagesViewHolder.setGambitCheck(isNotGambitCheck);

                    wordAndImagesViewHolder.bindData(bean, wordImgOptions, false);

                    break;
                case 4: //含视频文字
                    WordAndVideoViewHolder wordAndVideoViewHolder = (WordAndVideoViewHolder) holder;
                    wordAndVideoViewHolder.setNotHeaderImageCheck(isNotHeaderImageCheck);
                    wordAndVideoViewHolder.setGambitCheck(isNotGambitCheck);
                    // Video posts always use the default options, with no single-image sizing.
                    wordAndVideoViewHolder.bindData(bean, mRequestOptions, false);
                    break;
                case 1: //纯文字
                default:
                    OnlyWordViewHolder onlyWordViewHolder = (OnlyWordViewHolder) holder;
                    onlyWordViewHolder.setNotHeaderImageCheck(isNotHeaderImageCheck);
                    onlyWordViewHolder.setGambitCheck(isNotGambitCheck);
                    // Text-only posts bind with no image options.
                    onlyWordViewHolder.bindData(bean, false);
                    break;
            }
        }
    }

    /**
     * 只有一张图片显示时的尺寸规则
     * <p>
     * 如果宽和高都不大于最大尺寸
     * 则按照width  x height 展示
     * 这个时候需要设置NineGridView里面图片尺寸为 width  x height   RequestOptions设置图片高宽为 width  x height
     * 如果宽和高 有一个或者全部大于最大尺寸
     * 则大边取最大尺寸，小边按比例缩放，且不小于最小尺寸
     * 这个时候需要设置NineGridView里面图片尺寸及RequestOptions图片高宽为缩放后的尺寸
     */
    private RequestOptions onlyOneImageShow(List<MaterialImgBean> beans, NineGridView nineGridView) {

        if (EmptyUtil.isNotEmpty(beans) && beans.size() == 1) {
            int width = beans.get(0).getWidth();
            int height = beans.get(0).getHeight();
            AbmLogger.e("图片宽高： ", " 宽： " + width + " 高：" + height);
            // Example with a 540 px maximum and a 120 px minimum. A 1080x270 image is wider than
            // tall: scale = 0.25, v = 135, giving 540x135. A 1080x108 image gives scale 0.1 and v
            // = 54, which is raised to 120, giving 540x120. In that case the aspect ratio is not
            // kept.
            if (width > mMaxImgSizes || height > mMaxImgSizes) { //宽或者高超过最大值 需要特殊处理
                if (width > height) {//宽大于高 以宽为最大尺寸
                    float scale = height / (float) width;
                    float v = mMaxImgSizes * scale;
                    AbmLogger.e("图片缩放比例---  ", "width 缩放比例： " + scale + " 修改后高度：" + v);
                    if (v < mMinImgSizes) {
                        v = mMinImgSizes;
                    }
                    //给 宫格 设置尺寸
                    nineGridView.setSingleImageSize(mMaxImgSizes, v);
                    requestOptions.override(mMaxImgSizes, (int) v);
                } else {//高不小于宽 以高为最大尺寸
                    // Square images take this branch, because width > height is false. For
                    // example, 900x900 gives scale 1 and a size of 540x540.
                    float scale = width / (float) height;
                    float v = mMaxImgSizes * scale;
                    AbmLogger.e("图片缩放比例---  ", "height 缩放比例： " + scale + " 修改后宽度：" + (int) v);
                    if (v < mMinImgSizes) {
                        v = mMinImgSizes;
                    }
                    nineGridView.setSingleImageSize(v, mMaxImgSizes);
                    requestOptions.override((int) v, mMaxImgSizes);
                }
            } else {
                // Both sides are within the maximum, so the image keeps its own pixel size. The
                // minimum is not applied here; a 30x30 image stays 30x30.
                nineGridView.setSingleImageSize(width, height);
                requestOptions.override(width, height);
            }
            // fitCenter scales the image inside the overridden size instead of cropping it.
            requestOptions.fitCenter();
        }

        return requestOptions;
    }

    /**
     * 设置各个布局框的基础必须展示内容
     */
    private void makeMaterialBaseData(BaseMaterialViewHolder holder, MaterialBean bean) {

        // 1.推广商品链接部分
        if (EmptyUtil.isNotEmpty(bean.getGoodsList())) {
            // The goods row and its adapter are shown only for a non-empty goods list; otherwise
            // the row is hidden.
            holder.rl_commodity.setVisibility(android.view.View.VISIBLE);
            List<MaterialBean.GoodsListBean> goodsList = bean.getGoodsList();
            holder.commodityAdapter.setData(goodsList);
        } else {
            holder.rl_commodity.setVisibility(android.view.View.GONE);
        }

        // 2.边框专题，当前只有专题关联
        if (bean.getAssociateType() == 1 && EmptyUtil.isNotEmpty(bean.getAssociateInfo())) {
            // A linked special (associate type 1 with info present) hides the goods row again, so
            // it wins over step 1 whenever both are present.
            holder.rl_commodity.setVisibility(View.GONE);
            holder.clMaterialSpecial.setVisibility(View.VISIBLE);
            MaterialBean.AssociateInfo info = bean.getAssociateInfo();
            holder.tvSpecialTitle.setText(info.getTitle());
            AccessWebImage.with(mContext)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(6))
                            .error(R.drawable.lib_base_img_default)
                            .placeholder(R.drawable.lib_base_img_default))
                    .load(info.getSubjectImg())
                    .into(holder.ivSpecialIcon);
        } else {
            holder.clMaterialSpecial.setVisibility(View.GONE);
        }

        // 3.分享，下载数量
        int shareTotal = bean.getShareCountTotal() + bean.getDownloadCountTotal();
        // The displayed count is the sum of the share and download totals. For example, 12 shares
        // plus 3 downloads shows the formatted value of 15.
        holder.tv_share_num.setText(FormatUtil.formatFeedsShareCount(shareTotal));

        // 4.用户是否收藏过
        int isCollect = bean.getIsCollect();
        System.out.println("565656565656565  isCollect: " + isCollect);
        // Only the value 1 counts as collected; every other value shows the normal icon, the "收藏"
        // label and the title colour.
        holder.iv_collect.setImageResource(isCollect == 1 ? R.drawable.home_collection_select : R.drawable.home_collection_normal);
        holder.tv_collect.setText(isCollect == 1 ? "已收藏" : "收藏");

        int titleColor = mContext.getResources().getColor(R.color.module_material_base_333333);
        int textSubColor = mContext.getResources().getColor(R.color.module_material_base_999999);
        holder.tv_collect.setTextColor(isCollect == 1 ? textSubColor : titleColor);
        // On every bind the holder gets a callback that redraws the whole list.
        holder.setMaterialAdapterNotifyListener(this::notifyDataSetChanged);

    }


    @Override
    public int getItemViewType(int position) {
        // For an empty or null list this returns 1, the text-only type.
        if (EmptyUtil.isNotEmpty(mMaterialBeans)) {
            return mMaterialBeans.get(position).getContentType();
        }
        //默认 纯文字
        return 1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows zero rows before any data is set.
        return EmptyUtil.isEmpty(mMaterialBeans) ? 0 : mMaterialBeans.size();
    }

}
