/*
 * Binds menu entries to item_chat_menu_layout. Each cell's label comes from menuName and its icon
 * from the resid drawable resource. No click handling is set in this adapter.
 */
package com.selmeria.chatlibrary.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmeria.chatlibrary.R;
import com.selmeria.chatlibrary.bean.MoreModel;

import java.util.List;

public class MoreAdapter extends BaseQuickAdapter<MoreModel, BaseViewHolder> {
    public MoreAdapter(List<MoreModel> data) {
        super(R.layout.item_chat_menu_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoreModel item) {
        helper.setText(R.id.chat_menu_name_tv, item.menuName)
                .setImageResource(R.id.chat_menu_iv,item.resid);
    }
}
