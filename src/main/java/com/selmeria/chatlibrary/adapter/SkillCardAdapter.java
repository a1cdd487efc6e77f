/*
 * Binds skill cards to item_card. The icon is loaded with Glide and cropped to a circle, and the
 * card name fills the text. No click handling is set in this adapter.
 */
package com.selmeria.chatlibrary.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmeria.chatlibrary.R;
import com.selmeria.chatlibrary.bean.HotResBean;

import java.util.List;

public class SkillCardAdapter extends BaseQuickAdapter<HotResBean.SkillCardBean, BaseViewHolder> {
    public SkillCardAdapter( List<HotResBean.SkillCardBean> data) {
        super(R.layout.item_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotResBean.SkillCardBean item) {
        Glide.with(mContext).load(item.getCardIcon()).circleCrop().into((ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.name,item.getCardName());
    }
}
