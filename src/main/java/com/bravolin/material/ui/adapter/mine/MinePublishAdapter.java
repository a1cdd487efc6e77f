/*
 * Feeds a RecyclerView with a user's published materials, picking one of four row layouts from
 * each item's content type. Data enters through setMaterialBeans, which replaces the list, or
 * addMaterialBeans, which appends a page. Each bind first fills the shared bottom parts (failure
 * reason, related goods, share count, delete menu) and then hands the item to the type-specific
 * holder. A lone image is sized from its own width and height within a maximum and minimum box.
 * Deletion is passed to a listener together with the adapter's own list.
 */
package com.bravolin.material.ui.adapter.mine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.utils.FormatUtil;
import com.bravolin.material.R;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.ui.dialog.DeleteCustomPopup;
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

public class MinePublishAdapter extends RecyclerView.Adapter<BaseMaterialViewHolder> {
    private Activity mContext;
    private List<MaterialBean> mMaterialBeans;
    private RequestOptions mRequestOptions;
    /**
     * Pixel limits for a single image: the longer side is capped at mMaxImgSizes and the shorter
     * scaled side is raised to at least mMinImgSizes.
     */
    private int mMaxImgSizes;
    private int mMinImgSizes;
    private OnDeleteMaterialListener mOnDeleteMaterialListener;
    private LayoutInflater mLayoutInflater;
    /**
     * Single-image options. onlyOneImageShow sets overrides on this one shared instance and
     * returns it, so each call replaces the size set by the previous call. Multi-image and video
     * rows use mRequestOptions instead.
     */
    private RequestOptions requestOptions;
    /**
     * Only the value "notPass" changes behaviour: it enables the rejection reason box in
     * makeMaterialBaseData.
     */
    private String fromType;

    public MinePublishAdapter(Activity context) {
        mContext = context;
        mMaterialBeans = new ArrayList<>();
        mMaxImgSizes = Utils.dp2px(mContext, 180);
        mMinImgSizes = Utils.dp2px(mContext, 40);
        mLayoutInflater = LayoutInflater.from(context);
        mRequestOptions = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .error(R.drawable.module_material_home_prestrain)          //引载入失败用的图片
                .placeholder(R.drawable.module_material_home_prestrain)    //在载入中显示的图片
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        requestOptions = new RequestOptions()
                .error(R.drawable.module_material_home_prestrain)          //引载入失败用的图片
                .placeholder(R.drawable.module_material_home_prestrain);    //在载入中显示的图片
    }

    public MinePublishAdapter(Activity context, String fromType) {
        this(context);
        this.fromType = fromType;
    }

    /**
     * Replaces the whole list and redraws every row. The argument must not be null, because
     * ArrayList.addAll throws on null.
     */
    public void setMaterialBeans(List<MaterialBean> materialBeans) {
        if (EmptyUtil.isNotEmpty(mMaterialBeans))
            mMaterialBeans.clear();
        mMaterialBeans.addAll(materialBeans);
        notifyDataSetChanged();
    }

    public void addMaterialBeans(List<MaterialBean> materialBeans) {
        if (EmptyUtil.isNotEmpty(materialBeans)) {
            // New rows go after the existing ones. For example, 10 items plus 5 more gives
            // notifyItemRangeInserted(10, 5), so only the added rows are bound.
            int positionStart = mMaterialBeans.size();
            mMaterialBeans.addAll(materialBeans);
            notifyItemRangeInserted(positionStart, materialBeans.size());
        }
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the bean's hashCode, with 0 for a null entry.
        if (mMaterialBeans.get(position) != null) {
            return mMaterialBeans.get(position).hashCode();
        }
        return 0;
    }

    @Override
    public BaseMaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is the bean's content type (see getItemViewType): 2 is images only, 3 is text
        // with images, 4 is text with video, and any other value falls back to a text-only row.
        switch (viewType) {
            case 2:
                return new OnlyImagesViewHolder(mContext,
                        mLayoutInflater.inflate(R.layout.module_material_item_recycler_only_img, parent, false));
            case 3:
                return new WordAndImagesViewHolder(mContext,
                        mLayoutInflater.inflate(R.layout.module_material_item_recycler_word_and_img, parent, false));
            case 4:
                return new WordAndVideoViewHolder(mContext,
                        mLayoutInflater.inflate(R.layout.module_material_item_recycler_word_and_video, parent, false));
            default:
                return new OnlyWordViewHolder(mContext,
                        mLayoutInflater.inflate(R.layout.module_material_item_recycler_only_word, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseMaterialViewHolder holder, int position) {
        if (holder != null && mMaterialBeans != null && position < mMaterialBeans.size()) {
            //设置数据
            MaterialBean materialBean = mMaterialBeans.get(position);
            //放入缓存
            holder.setMaterialBean(materialBean);
            //基础的数据 赋值
            makeMaterialBaseData(holder, materialBean, position);
            // The casts below depend on onCreateViewHolder using the same type-to-holder mapping.
            // A single image gets the size-tuned options from onlyOneImageShow; any other count
            // gets the centre-cropped, high-priority mRequestOptions.
            switch (holder.getItemViewType()) {
                case 2:
                    ((OnlyImagesViewHolder) holder).bindData(materialBean, EmptyUtil.isNotEmpty(materialBean.getImageUrls()) && materialBean.getImageUrls().size() == 1 ? onlyOneImageShow(materialBean.getImageUrls(), ((OnlyImagesViewHolder) holder).mNineGridView) : mRequestOptions,true);
                    break;
                case 3:
                    ((WordAndImagesViewHolder) holder).bindData(materialBean, EmptyUtil.isNotEmpty(materialBean.getImageUrls()) && materialBean.getImageUrls().size() == 1 ? onlyOneImageShow(materialBean.getImageUrls(), ((WordAndImagesViewHolder) holder).mNineGridView) : mRequestOptions,true);
                    break;
                case 4:
                    ((WordAndVideoViewHolder) holder).bindData(materialBean, mRequestOptions,true);
                    break;
                default:
                    ((OnlyWordViewHolder) holder).bindData(materialBean,true);
                    break;
            }
        }
    }

    /**
     * 单图的时候，根据图片宽高 显示,最大不超过 180dp
     */
    private RequestOptions onlyOneImageShow(List<MaterialImgBean> list, NineGridView nineGridView) {
        if (EmptyUtil.isNotEmpty(list) && list.size() == 1) {
            int width = list.get(0).getWidth();
            int height = list.get(0).getHeight();
            AbmLogger.e("图片宽高： ", " 宽： " + width + " 高：" + height);
            // Example, with mMaxImgSizes 360 and mMinImgSizes 80: a 200x100 image fits and keeps
            // its size. No minimum is applied here.
            if (width <= mMaxImgSizes && height <= mMaxImgSizes) {
                nineGridView.setSingleImageSize(width, height);
                requestOptions.override(width, height);
            } else {
                // Example: 1000x200 gives scale 0.2 and height 72, which is raised to 80, so the
                // box is 360x80. Since width exceeds height here, width is above zero and the
                // division is defined.
                if (width > height) {//宽度达到最大值，高度等比例
                    float scale = (float) height / width;
                    float newHeight = mMaxImgSizes * scale;
                    AbmLogger.e("图片缩放比例---  ", "width 缩放比例： " + scale + " 修改后高度：" + newHeight);
                    newHeight = newHeight < mMinImgSizes ? mMinImgSizes : newHeight;
                    nineGridView.setSingleImageSize(mMaxImgSizes, newHeight);
                    requestOptions.override(mMaxImgSizes, (int) newHeight);
                } else {//高度达到最大值，宽度等比例
                    float scale = (float) width / (float) height;
                    float newWidth = mMaxImgSizes * scale;
                    AbmLogger.e("图片缩放比例---  ", "height 缩放比例： " + scale + " 修改后宽度：" + (int) newWidth);
                    newWidth = newWidth < mMinImgSizes ? mMinImgSizes : newWidth;
                    nineGridView.setSingleImageSize(newWidth, mMaxImgSizes);
                    requestOptions.override((int) newWidth, mMaxImgSizes);
                }
            }
            // fitCenter is added after the override so the decoded image fits inside the computed
            // box rather than being cropped.
            requestOptions.fitCenter();
        }
        return requestOptions;
    }

    private void makeMaterialBaseData(BaseMaterialViewHolder holder, final MaterialBean itemData, int position) {

        //设置基础数据
        holder.rl_recycler_bottom.setVisibility(View.GONE);

        //设置不通过原因
        if (!TextUtils.isEmpty(fromType) && fromType.equals("notPass") && !TextUtils.isEmpty(itemData.getReason())) {
            // Only this branch shows the reason views. The other branch hides them.
            holder.fl_notpass.setVisibility(View.VISIBLE);
            holder.tv_notpass_reason.setText(itemData.getReason());
        } else {
            holder.fl_notpass.setVisibility(View.GONE);
        }

        //更多操作
        holder.mMoreIv.setOnClickListener(v -> new DeleteCustomPopup(mContext, (popupView, resultParams) -> {
            if (resultParams == 0) {
                deleteMaterialData(itemData.getMaterialId(), holder.getLayoutPosition());
            }
        }).show());

        //关联商品
        if (EmptyUtil.isNotEmpty(itemData.getGoodsList())) {
            holder.rl_commodity.setVisibility(View.VISIBLE);
            List<MaterialBean.GoodsListBean> goodsLists = itemData.getGoodsList();
            //重复利用商品适配器展示数据
            holder.commodityAdapter.setData(goodsLists);
        } else {
            holder.rl_commodity.setVisibility(View.GONE);
        }

        //分享数量 + 下载数量
        holder.tv_share_num.setText(FormatUtil.formatFeedsShareCount(itemData.getShareCountTotal() + itemData.getDownloadCountTotal()));

    }

    //删除列表
    private void deleteMaterialData(long materialId, int layoutPosition) {
        // The adapter neither removes the item nor notifies here. Any change to the passed list
        // and any refresh is left to the listener. Without a listener, nothing happens.
        if (mOnDeleteMaterialListener != null)
            mOnDeleteMaterialListener.OnDeleteMaterial(mMaterialBeans, materialId, layoutPosition);

    }

    /**
     * 页面判断依据
     */
    @Override
    public int getItemViewType(int position) {
        // The raw content type is returned unchanged. onCreateViewHolder and onBindViewHolder
        // interpret it.
        return mMaterialBeans.get(position).getContentType();
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives a count of 0.
        if (EmptyUtil.isEmpty(mMaterialBeans)) return 0;
        return mMaterialBeans.size();
    }

    //设置删除接口回调
    public void setOnDeleteMaterialListener(OnDeleteMaterialListener onDeleteMaterialListener) {
        mOnDeleteMaterialListener = onDeleteMaterialListener;
    }

    public interface OnDeleteMaterialListener {
        void OnDeleteMaterial(List<MaterialBean> materialBeans, long materialId, int layoutPosition);
    }
}
