/*
 * Binds the goods of a brand shop into list rows, each showing a name, a WebP image, a price, a
 * material count and an optional notice badge. onBind fills the row's views from the list item at
 * that position. When a notice exists, the trapezoid background is resized after layout so it fits
 * the text, and it is tinted by the notice type. Row clicks go to a listener that is set through
 * setOnItemClickListener and may stay null.
 */
package com.bravolin.material.ui.adapter.brandPavilion;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.base.utils.FormatUtil;
import com.bravolin.material.R;
import com.bravolin.material.model.brand_pavilion.GoodDetailRequest;
import com.bravolin.material.ui.view.GradientTextView;
import com.bravolin.material.ui.view.TrapezoidView;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Items come from BaseAdapter's getData(), and each row uses the
 * module_material_item_brand_shop_detail layout.
 */
public class BrandShopRightDetailAdapter extends BaseAdapter<GoodDetailRequest.GoodDetail.ListBean> {

    private Context context;

    public BrandShopRightDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns a view of the items from start (inclusive) to end (exclusive) through subList. If
     * the range is invalid, for example end is past the list size or start is greater than end,
     * the exception is printed and null is returned, so callers must check for null.
     */
    public List<GoodDetailRequest.GoodDetail.ListBean> getVisibleData(int start, int end) {
        try {
            return getData().subList(start, end);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        // Reads the item for this position, and the click listener below captures it, so a click
        // always reports the item bound here.
        final GoodDetailRequest.GoodDetail.ListBean item = getData().get(position);

        GradientTextView mBrowseCommodityMaterial = (GradientTextView) holder.findView(R.id.tv_browseCommodityMaterial);

        // Giving both gradient stops the same color makes the text a single flat color, and
        // invalidate() redraws the view with it.
        mBrowseCommodityMaterial.setColorList(new int[]{Color.parseColor("#F3CC93"), Color.parseColor("#F3CC93")});
        mBrowseCommodityMaterial.invalidate();

        TextView title_des = holder.findView(R.id.tv_title_des, TextView.class);
        TextView goodPrice = holder.findView(R.id.tv_goodPrice, TextView.class);
        TextView materialNum = holder.findView(R.id.tv_materialNum, TextView.class);
        ImageView img_goods = holder.findView(R.id.img_goods, ImageView.class);
        ImageView newStatus = holder.findView(R.id.img_newStatus, ImageView.class);

        title_des.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());

        // A recycled row may still hold the previous item's image, so a missing URL clears the
        // Glide request on the view instead of leaving it unchanged.
        if (item.getImage() != null) {
            AccessWebImage.with(context).load(item.getImage()).imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .into(img_goods);
        } else {
            Glide.with(context).clear(img_goods);
        }
        goodPrice.setText("¥" + item.getPrice());
        materialNum.setText(FormatUtil.formatMaterialCount(item.getContentNum()));

        FrameLayout mFlStaus = holder.findView(R.id.fl_status, FrameLayout.class);
        TextView mStatusTv = holder.findView(R.id.tv_Status_content, TextView.class);
        TrapezoidView mstatuBgView = holder.findView(R.id.trapezoidView, TrapezoidView.class);
        GoodDetailRequest.GoodDetail.ListBean.GoodsNotice mNotice = item.getGoodsNotice();
        // The status frame is shown only when the item has a notice; otherwise it is hidden so a
        // recycled row does not keep an old badge.
        if (EmptyUtil.isNotEmpty(mNotice)) {
            mFlStaus.setVisibility(View.VISIBLE);
            int type = mNotice.getType();
            String noticText = mNotice.getDesc();
            mStatusTv.setText(noticText);
            // The text's width is known only after layout, so the background is sized in a
            // one-shot layout callback. The callback removes itself first so it does not run again
            // on later layout passes.
            mStatusTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mStatusTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams lp = mstatuBgView.getLayoutParams();
                    // The background is the text width plus 4 dp of padding on each side. For
                    // example, a 100 px label with 4 dp equal to 12 px gives a width of 124 px.
                    lp.width = mStatusTv.getWidth() + DensityUtil.dipToPx(4) * 2;
                    mstatuBgView.setLayoutParams(lp);
                }
            });

            // 背景颜色随提示类型变化
            if (type == 3) {
                mstatuBgView.setColorValue(Color.parseColor("#F98657"), Color.parseColor("#F47038"));
            } else if (type == 2) {
                mstatuBgView.setColorValue(Color.parseColor("#C52B2A"), Color.parseColor("#C52B2A"));
            } else {
                mstatuBgView.setColorValue(Color.parseColor("#EF4544"), Color.parseColor("#DC3130"));
            }

        } else {
            mFlStaus.setVisibility(View.GONE);
        }


        // The position passed on is the one from bind time, not the holder's current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, item);
                }
            }
        });
    }

    @Override
    public BrandShopLeftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_brand_shop_detail, parent, false);
        return new BrandShopLeftViewHolder(view);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public static class BrandShopLeftViewHolder extends ViewHolder {
        public BrandShopLeftViewHolder(View composedView) {
            super(composedView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, GoodDetailRequest.GoodDetail.ListBean goodsItemBean);
    }
}
