/*
 * Shows only the image of each goods item in an order, loaded by Glide with a default failure
 * drawable. OrderAdapter uses it for the horizontal strip of an order with several goods. No text
 * or click handling is bound here.
 */
package com.selmeria.chatlibrary.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmeria.chatlibrary.R;
import com.selmeria.chatlibrary.bean.ResOrderBean;

import java.util.List;

/**
 * Describe  历史订单 横排adpter
 **/
public class HorizentalOrderAdapter extends BaseQuickAdapter<ResOrderBean.DataBean.GoodsBean, BaseViewHolder> {

    public HorizentalOrderAdapter(List<ResOrderBean.DataBean.GoodsBean> data) {
        super(R.layout.item_ordereban_horizental, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResOrderBean.DataBean.GoodsBean item) {
        Glide.with(mContext).load(item.getImage())
                .error(R.drawable.default_img_failed)
                .into((ImageView) helper.getView(R.id.iv));
    }
}
