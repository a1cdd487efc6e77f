/*
 * Binds article cards to item_news with title and picture. A tap on the card opens MyWebActivity
 * with the article link under "url". When the link is null or empty, it opens BigImageActivity
 * with the picture address under "imagePath" instead.
 */
package com.selmeria.chatlibrary.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmeria.chatlibrary.BigImageActivity;
import com.selmeria.chatlibrary.MyWebActivity;
import com.selmeria.chatlibrary.R;
import com.selmeria.chatlibrary.bean.PicTextBean;

import java.util.List;

/**
 * Describe  图文
 **/
public class PicTextAdapter extends BaseQuickAdapter<PicTextBean.ArticlesBean, BaseViewHolder> {
    public PicTextAdapter(List<PicTextBean.ArticlesBean> data) {
        super(R.layout.item_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PicTextBean.ArticlesBean item) {
        // The view with id tv is visible on every row except the first.
        helper.setGone(R.id.tv, !(helper.getAdapterPosition() == 0));
        helper.setText(R.id.name, item.getTitle());
        // Unlike the order adapters, no failure drawable is set for this image.
        Glide.with(mContext).load(item.getPicurl()).into((ImageView) helper.getView(R.id.iv));
        helper.getView(R.id.llnews).setOnClickListener(v -> {
            Intent intent;
            if (TextUtils.isEmpty(item.getUrl())) {
                //跳展示页
                intent = new Intent(mContext, BigImageActivity.class);
                intent.putExtra("imagePath",item.getPicurl());
            } else {
                //webview  
                intent = new Intent(mContext, MyWebActivity.class);
                intent.putExtra("url", item.getUrl());
            }
            mContext.startActivity(intent);
        });
    }
}
