/*
 * Binds each recommended goods entry to item_goods: image, name, current price from the price
 * info, and the market price drawn struck through. The send button is registered as a child click,
 * so a tap on it goes to the adapter's item-child click listener rather than being handled here.
 */
package com.selmeria.chatlibrary.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmeria.chatlibrary.R;
import com.selmeria.chatlibrary.bean.ResGoodsBean;

import java.util.List;

/**
 * Describe  商品推荐
 **/
public class GoodsAdapter extends BaseQuickAdapter<ResGoodsBean.DataBean, BaseViewHolder> {


    public GoodsAdapter(List<ResGoodsBean.DataBean> data) {
        super(R.layout.item_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResGoodsBean.DataBean item) {
        // If the image fails to load, a default failure drawable is shown instead.
        Glide.with(mContext).load(item.getGoods().getImage().getFileUrl())
                .error(R.drawable.default_img_failed)
                .into((ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.name, item.getGoods().getName());
        helper.setText(R.id.realPrice, "¥" + item.getPriceInfo().getAmountPrice());
        TextView price = (TextView) helper.getView(R.id.oldPrice);
        String oldStr = "¥" + item.getGoods().getMarketPrice();
        SpannableString spannableString = new SpannableString(oldStr);//新建对象
        //设置删除线
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // The strike covers the whole string, currency sign included: a market price of 99 gives
        // "¥99", spanned from 0 to 3.
        spannableString.setSpan(strikethroughSpan, 0, oldStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        price.setText(spannableString);
        helper.addOnClickListener(R.id.sendGoods);
    }
}
