/*
 * Shows only the image of each goods item in an order, loaded by Glide with a default failure
 * drawable. It matches HorizentalOrderAdapter but inflates item_ordereban_horizental_send. No text
 * or clicks are bound.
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
 * Describe  发送订单
 **/
public class SendOrdersAdapter extends BaseQuickAdapter<ResOrderBean.DataBean.GoodsBean, BaseViewHolder> {

    public SendOrdersAdapter(List<ResOrderBean.DataBean.GoodsBean> data) {
        super(R.layout.item_ordereban_horizental_send, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResOrderBean.DataBean.GoodsBean item) {
        Glide.with(mContext).load(item.getImage())
                .error(R.drawable.default_img_failed)
                .into((ImageView) helper.getView(R.id.iv));
    }
}
