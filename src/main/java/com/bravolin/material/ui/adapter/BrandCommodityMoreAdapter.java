/*
 * Binds a brand's goods entries to rows that show a rounded product image, a name, a material
 * count and an optional status badge. onCreateViewHolder inflates the row, and
 * BrandCommodityMoreViewHolder looks up its six views once. onBind fills them for one position of
 * the inherited data list. The badge is a TrapezoidView behind a text view: the notice type picks
 * its colours, and a one-shot layout listener fixes its width after the text has been laid out.
 */
package com.bravolin.material.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravolin.base.utils.FormatUtil;
import com.bravolin.material.R;
import com.bravolin.material.model.BrandAggregationDetailInfoBean;
import com.bravolin.material.ui.view.TrapezoidView;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.webimage.AccessWebImage;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 品牌更多商品adapter
 */
public class BrandCommodityMoreAdapter extends BaseAdapter<BrandAggregationDetailInfoBean.DataBean.BrandGoodListBean> {
    private Context mContext = null;
    /**
     * Shared by every image load in this adapter. RoundedCorners(6) rounds the corners by 6
     * pixels, and one default drawable serves as both the placeholder and the error image.
     */
    private final RequestOptions mRequestOptions;


    public BrandCommodityMoreAdapter(Context mContext) {
        this.mContext = mContext;
        mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(6))
                .placeholder(R.drawable.lib_base_img_default)
                .error(R.drawable.lib_base_img_default);
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        if (holder instanceof BrandCommodityMoreViewHolder) {
            BrandCommodityMoreViewHolder mHolder = (BrandCommodityMoreViewHolder) holder;
            BrandAggregationDetailInfoBean.DataBean.BrandGoodListBean brandGoodListBean = data.get(position);
            if (EmptyUtil.isNotEmpty(brandGoodListBean)) {
                //商品名称
                mHolder.tv_commodity_name.setText(brandGoodListBean.getName());
                //商品素材数
                long contentNum = brandGoodListBean.getContentNum();
                long contentAddNum = brandGoodListBean.getContentAddNum();
                // A positive added count takes priority and is shown with a leading "+". For
                // example, contentAddNum 35 shows "+" followed by the formatted 35, while
                // contentAddNum 0 or a negative value falls back to the formatted total
                // contentNum.
                if (contentAddNum > 0) {
                    mHolder.tv_commodity_number.setText("+" + FormatUtil.formatBrandMaterialCount(contentAddNum));
                } else {
                    mHolder.tv_commodity_number.setText(FormatUtil.formatBrandMaterialCount(contentNum));
                }
                //商品状态， type 3 橙色底色，其余红色底色
                BrandAggregationDetailInfoBean.DataBean.BrandGoodListBean.GoodsNotice goodsNotice = brandGoodListBean.getGoodsNotice();
                if (EmptyUtil.isNotEmpty(goodsNotice)) {
                    // Visibility is set in both branches, so a recycled row that showed a badge
                    // hides it again when the new entry has no notice.
                    mHolder.fl_status.setVisibility(View.VISIBLE);
                    int type = goodsNotice.getType();
                    String desc = goodsNotice.getDesc();
                    mHolder.tvStatusContent.setText(desc);
                    // The text's width is only known after layout, so the badge is sized in a
                    // global layout callback. The callback first unregisters itself, so it runs
                    // once for this bind.
                    mHolder.tvStatusContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mHolder.tvStatusContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            ViewGroup.LayoutParams layoutParams = mHolder.trapezoidView.getLayoutParams();
                            // The badge width is the text width plus twice
                            // DensityUtil.dipToPx(4.0F). For example, a 100-pixel text with that
                            // call returning 8 gives a width of 116 pixels.
                            layoutParams.width = mHolder.tvStatusContent.getWidth() + DensityUtil.dipToPx(4.0F) * 2;
                            mHolder.trapezoidView.setLayoutParams(layoutParams);
                        }
                    });
                    // Type 3 and any type other than 2 each pass two different colour values,
                    // while type 2 passes the same value twice.
                    if (type == 3) {
                        mHolder.trapezoidView.setColorValue(Color.parseColor("#F98657"), Color.parseColor("#F47038"));
                    } else if (type == 2) {
                        mHolder.trapezoidView.setColorValue(Color.parseColor("#C52B2A"), Color.parseColor("#C52B2A"));
                    } else {
                        mHolder.trapezoidView.setColorValue(Color.parseColor("#EF4544"), Color.parseColor("#DC3130"));
                    }
                } else {
                    mHolder.fl_status.setVisibility(View.GONE);
                }
                //图标
                AccessWebImage.with(mContext)
                        .apply(mRequestOptions)
                        .load(brandGoodListBean.getImage())
                        .into(mHolder.iv_commodity_icon);
            }
        }
    }

    @NonNull
    @Override
    public BrandCommodityMoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's own size attributes
        // and leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_brand_commodity_more, parent, false);
        return new BrandCommodityMoreViewHolder(view);
    }

    public static class BrandCommodityMoreViewHolder extends ViewHolder {

        private ImageView iv_commodity_icon;
        private FrameLayout fl_status;
        private TrapezoidView trapezoidView;
        private TextView tvStatusContent;
        private TextView tv_commodity_name;
        private TextView tv_commodity_number;

        public BrandCommodityMoreViewHolder(View itemView) {
            super(itemView);
            iv_commodity_icon = itemView.findViewById(R.id.iv_commodity_icon);
            fl_status = itemView.findViewById(R.id.fl_status);
            trapezoidView = itemView.findViewById(R.id.trapezoidView);
            tvStatusContent = itemView.findViewById(R.id.tv_Status_content);
            tv_commodity_name = itemView.findViewById(R.id.tv_commodity_name);
            tv_commodity_number = itemView.findViewById(R.id.tv_commodity_number);
        }
    }

}
