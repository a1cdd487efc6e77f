/*
 * Binds goods entries from a MaterialBean into commodity cards, but reports at most one item, so
 * only the first entry is ever drawn. Each bind fills the title, a black-card price string and an
 * optional points figure, then loads the main picture at a fixed pixel size read once in the
 * constructor.
 */
package com.bravolin.material.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravolin.material.R;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.utils.ImagePreviewUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

public class CommodityAdapter extends BaseAdapter<MaterialBean.GoodsListBean> {
    private Context mContext;
    /**
     * Target size in pixels for the goods image, taken from a dimension resource so it scales with
     * screen density.
     */
    private int mGoodsSize;

    public CommodityAdapter(Context context) {
        mContext = context;
        mGoodsSize = context.getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_56);
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        MaterialBean.GoodsListBean bean = data.get(position);
        ImageView ivIconCommodity = holder.itemView.findViewById(R.id.iv_commodity_icon);
        TextView tvCommodityName = holder.itemView.findViewById(R.id.tv_commodity_title);
        TextView tvCommodityPrice = holder.itemView.findViewById(R.id.tv_commodity_price);
        TextView tvCommodityPoint = holder.itemView.findViewById(R.id.tv_commodity_point);
        ImageView ivPointIcon = holder.itemView.findViewById(R.id.iv_point_icon);

        // The price text comes from a format string resource filled with the black-card price.
        String blackPrice = mContext.getString(R.string.module_material_black_price, bean.getBlackCardPrice());

        // With a points value the card reads as points plus price, so the price gets a leading
        // plus sign; e.g. points "200" and price text P show "200" beside "+P".
        if (!TextUtils.isEmpty(bean.pointValue)) {
            tvCommodityPoint.setText(bean.pointValue);
            blackPrice = "+" + blackPrice;
            tvCommodityPoint.setVisibility(View.VISIBLE);
            ivPointIcon.setVisibility(View.VISIBLE);
        } else {
            // Both point views are set to GONE because a recycled holder may still show them from
            // an earlier row.
            tvCommodityPoint.setVisibility(View.GONE);
            ivPointIcon.setVisibility(View.GONE);
        }
        tvCommodityName.setText(bean.getTitle());
        tvCommodityPrice.setText(blackPrice);

        ImagePreviewUtil.loadGoodsImage(mContext,bean.getMainPicUrl(),mGoodsSize,ivIconCommodity);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_commodity, parent, false));
    }

    @Override
    public int getItemCount() {
        // At most one commodity is shown
        if (data.size() > 1) {
            return 1;
        } else {
            // With an empty list this returns zero, so no card is bound.
            return data.size();
        }
    }
}
