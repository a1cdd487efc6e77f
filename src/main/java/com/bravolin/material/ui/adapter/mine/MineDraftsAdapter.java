/*
 * Shows draft materials in four layouts chosen by each bean's content type: images only, text with
 * images, text with video, and text only (the default). onBindViewHolder first fills shared fields
 * such as the edit button, the delete menu, the goods list and the share count. It then hands the
 * bean to the type-specific holder. A single image is sized by scaling it into bounds derived from
 * 180 and 40 through Utils.dp2px. The edit and delete actions are passed to optional listeners
 * along with the backing list, the material id and the current layout position.
 */
package com.bravolin.material.ui.adapter.mine;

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

/**
 * Holds its own list of MaterialBean that is changed only through setMaterialBeans and
 * addMaterialBeans, both of which send the matching RecyclerView notifications.
 */
public class MineDraftsAdapter extends RecyclerView.Adapter<BaseMaterialViewHolder> {

    private Activity mContext;
    private List<MaterialBean> mMaterialBeans;
    private LayoutInflater mLayoutInflater;
    private RequestOptions mRequestOptions;      //图片加载配置
    private int mMaxImgSizes = 0;                //最大图片尺寸
    private int mMinImgSizes = 0;               //最小图片尺寸，防止压缩后图片尺寸太小

    public MineDraftsAdapter(Activity context) {
        mContext = context;
        mMaterialBeans = new ArrayList<>();
        mMaxImgSizes = Utils.dp2px(mContext, 180);
        mMinImgSizes = Utils.dp2px(mContext, 40);

        mLayoutInflater = LayoutInflater.from(context);

        // These are the options for multi-image and video rows: center-crop, high priority, and
        // the same drawable as placeholder and error.
        mRequestOptions = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        // This separate instance is reconfigured by onlyOneImageShow with an override size and
        // fitCenter each time a single-image row binds.
        requestOptions = new RequestOptions()
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain);
    }

    /**
     * Replaces the whole list and refreshes everything. The argument must not be null, because
     * ArrayList.addAll throws a NullPointerException on null.
     */
    public void setMaterialBeans(List<MaterialBean> materialBeans) {
        if (EmptyUtil.isNotEmpty(mMaterialBeans)) {
            mMaterialBeans.clear();
        }
        mMaterialBeans.addAll(materialBeans);
        notifyDataSetChanged();
    }

    public void addMaterialBeans(List<MaterialBean> materialBeans) {
        if (EmptyUtil.isNotEmpty(materialBeans)) {
            mMaterialBeans.addAll(materialBeans);
            // The inserted range starts at the old size. For example, 10 existing items plus 5 new
            // ones gives a size of 15, so the range starts at 15 − 5 = 10 with a count of 5.
            notifyItemRangeInserted(mMaterialBeans.size() - materialBeans.size(), materialBeans.size());
        }
    }


    @Override
    public long getItemId(int position) {
        // The id comes from the bean's hashCode, and a null entry gets 0.
        return null != mMaterialBeans.get(position) ? mMaterialBeans.get(position).hashCode() : 0;
    }

    @Override
    public BaseMaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the bean's content type from getItemViewType. The values 2, 3 and 4 map to
        // image, image-with-text and video holders, and any other value, including 1, falls to the
        // text-only holder.
        switch (viewType) {
            case 2: //纯图片布局
                return new OnlyImagesViewHolder(mContext, mLayoutInflater.inflate(R.layout.module_material_item_recycler_only_img, parent, false));

            case 3: //图文布局
                return new WordAndImagesViewHolder(mContext, mLayoutInflater.inflate(R.layout.module_material_item_recycler_word_and_img, parent, false));

            case 4: //视频布局
                return new WordAndVideoViewHolder(mContext, mLayoutInflater.inflate(R.layout.module_material_item_recycler_word_and_video, parent, false));

            default: //纯文字布局
                return new OnlyWordViewHolder(mContext, mLayoutInflater.inflate(R.layout.module_material_item_recycler_only_word, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseMaterialViewHolder holder, int position) {
        // This guards against a null holder or a position past the list, and binds nothing in
        // either case.
        if (null != holder && null != mMaterialBeans && position < mMaterialBeans.size()) {
            MaterialBean bean = mMaterialBeans.get(position);
            //base
            holder.setMaterialBean(bean);
            // Shared fields are filled before the type-specific bind, so each holder's bindData
            // runs after the common views are set.
            makeMaterialBaseData(holder, bean, position);
            //根据不同的类型，渲染不同的视图
            switch (holder.getItemViewType()) {
                case 2:
                    ((OnlyImagesViewHolder) holder).bindData(bean, EmptyUtil.isNotEmpty(bean.getImageUrls())
                            && bean.getImageUrls().size() == 1 ? onlyOneImageShow(bean.getImageUrls(), ((OnlyImagesViewHolder) holder).mNineGridView) : mRequestOptions, true);
                    break;

                case 3:
                    ((WordAndImagesViewHolder) holder).bindData(bean, EmptyUtil.isNotEmpty(bean.getImageUrls())
                            && bean.getImageUrls().size() == 1 ? onlyOneImageShow(bean.getImageUrls(), ((WordAndImagesViewHolder) holder).mNineGridView) : mRequestOptions, true);
                    break;

                case 4:
                    ((WordAndVideoViewHolder) holder).bindData(bean, mRequestOptions, true);
                    break;

                default:
                    ((OnlyWordViewHolder) holder).bindData(bean, true);
                    break;
            }
        }
    }

    /**
     * Sizes a single image. If either side exceeds the maximum, the longer side becomes the
     * maximum and the shorter side scales by the aspect ratio, with a floor at the minimum. For
     * example, with a maximum of 540 and a minimum of 120, an image of 1080×360 gives a ratio of
     * 0.333 and a size of 540×180. An image of 2000×100 gives 27, which is raised to 540×120. An
     * image of 300×200 stays at its own size.
     */
    private RequestOptions onlyOneImageShow(List<MaterialImgBean> imageBeans, NineGridView mNineGridView) {

        if (EmptyUtil.isNotEmpty(imageBeans) && imageBeans.size() == 1) {
            int imgW = imageBeans.get(0).getWidth();
            int imgH = imageBeans.get(0).getHeight();

            AbmLogger.e("图片宽高： ", " 宽： " + imgW + " 高：" + imgH);
            //判断当前图片是否大于 最大值
            if (imgW > mMaxImgSizes || imgH > mMaxImgSizes) {
                //如果宽大于高
                if (imgW > imgH) {
                    float width_s = (float) imgH / (float) imgW;     // 小数，为所需压缩的比例
                    float newHeight = mMaxImgSizes * width_s;  //根据比例 计算调整后的高度

                    AbmLogger.e("图片缩放比例---  ", "width 缩放比例： " + width_s + " 修改后高度：" + newHeight);
                    //判断当前缩放后的宽高 是否小于最小尺寸
                    if (newHeight < mMinImgSizes) newHeight = mMinImgSizes;

                    mNineGridView.setSingleImageSize(mMaxImgSizes, newHeight);
                    // The cast to int drops the fraction, so a height of 179.9 becomes 179 in the
                    // Glide override while the grid keeps the float value.
                    requestOptions.override(mMaxImgSizes, (int) newHeight);

                } else {
                    float height_s = (float) imgW / (float) imgH;     // 小数，为所需压缩的比例
                    float newWidth = mMaxImgSizes * height_s;  //根据比例 计算当前宽度需要调整的尺寸
                    AbmLogger.e("图片缩放比例---  ", "height 缩放比例： " + height_s + " 修改后宽度：" + (int) newWidth);
                    //判断当前缩放后的宽高 是否小于最小尺寸
                    if (newWidth < mMinImgSizes) newWidth = mMinImgSizes;

                    mNineGridView.setSingleImageSize(newWidth, mMaxImgSizes);
                    requestOptions.override((int) newWidth, mMaxImgSizes);
                }
            } else {
                mNineGridView.setSingleImageSize(imgW, imgH);
                requestOptions.override(imgW, imgH);
            }
            requestOptions.fitCenter();
        }
        // The shared instance is returned even when the list is not exactly one image, and in that
        // case it keeps whatever override the last call set.
        return requestOptions;
    }

    /**
     * 素材基本数据
     */
    private void makeMaterialBaseData(BaseMaterialViewHolder holder, MaterialBean bean, int position) {

        // The bottom bar is hidden for every draft, and the re-edit button is always shown.
        holder.rl_recycler_bottom.setVisibility(View.GONE);

        //编辑
        holder.fl_re_edit.setVisibility(View.VISIBLE);
        holder.fl_re_edit.setOnClickListener(v -> {
            if (null != mOnReEditListener) {
                // The listener gets the adapter's own list together with the click-time layout
                // position, so it can change that list in place.
                mOnReEditListener.onReEdit(mMaterialBeans, bean.getMaterialId(), holder.getLayoutPosition());
            }
        });

        //更多
        holder.mMoreIv.setOnClickListener(v -> {
            DeleteCustomPopup deleteCustomPopup = new DeleteCustomPopup(mContext, (view, position1) -> {
                // Only option index 0 of the popup leads to deletion, and it reads the layout
                // position when chosen.
                if (position1 == 0) {
                    deleteMaterialData(bean.getMaterialId(), holder.getLayoutPosition());
                }
            });
            deleteCustomPopup.setTipContent("确定要删除此草稿吗？");
            deleteCustomPopup.show();
        });

        //商品列表
        if (EmptyUtil.isNotEmpty(bean.getGoodsList())) {
            holder.rl_commodity.setVisibility(View.VISIBLE);
            List<MaterialBean.GoodsListBean> list = bean.getGoodsList();
            holder.commodityAdapter.setData(list);
        } else {
            holder.rl_commodity.setVisibility(View.GONE);
        }

        //已转发
        holder.tv_share_num.setText(FormatUtil.formatFeedsShareCount((bean.getShareCountTotal() + bean.getDownloadCountTotal())));
    }

    /**
     * 删除
     */
    private void deleteMaterialData(long materialId, int position) {
        if (mOnDeleteMaterialListener != null) {
            mOnDeleteMaterialListener.OnDeleteMaterial(mMaterialBeans, materialId, position);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // This runs for every position with no bounds check, so the position must be inside the
        // list.
        return mMaterialBeans.get(position).getContentType();
    }


    @Override
    public int getItemCount() {
        // A null or empty list reports 0 items.
        if (EmptyUtil.isEmpty(mMaterialBeans)) {
            return 0;
        }
        return mMaterialBeans.size();
    }


    public interface OnDeleteMaterialListener {
        void OnDeleteMaterial(List<MaterialBean> list, long materialId, int position);
    }

    public interface onReEditListener {
        void onReEdit(List<MaterialBean> list, long materialId, int position);
    }

    @SuppressWarnings("all")
    private OnDeleteMaterialListener mOnDeleteMaterialListener;

    public void setOnDeleteMaterialListener(OnDeleteMaterialListener onDeleteMaterialListener) {
        this.mOnDeleteMaterialListener = onDeleteMaterialListener;
    }

    @SuppressWarnings("all")
    private onReEditListener mOnReEditListener;

    public void setOnReEditListener(onReEditListener onReEditListener) {
        this.mOnReEditListener = onReEditListener;
    }

    /**
     * This field is assigned in the constructor. Every call to onlyOneImageShow changes and
     * returns this same instance.
     */
    private RequestOptions requestOptions;

}
