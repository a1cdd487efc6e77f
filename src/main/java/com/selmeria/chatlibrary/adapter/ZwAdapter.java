/*
 * Binds each manual entry into an item_zw row: its icon is loaded through Glide and cropped to a
 * circle, and its name is set as text.
 */
package com.selmeria.chatlibrary.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmeria.chatlibrary.R;
import com.selmeria.chatlibrary.bean.ZwBean;

import java.util.List;

public class ZwAdapter extends BaseQuickAdapter<ZwBean.ManualEntryBean, BaseViewHolder> {
  /**
   * The list goes straight to BaseQuickAdapter with the item_zw layout. This class keeps no
   * reference of its own.
   */
  public ZwAdapter(List<ZwBean.ManualEntryBean> entryBeans) {
    super(R.layout.item_zw, entryBeans);
  }

  @Override
  protected void convert(BaseViewHolder helper, ZwBean.ManualEntryBean item) {
    ImageView imageView = helper.getView(R.id.iv);
    Glide.with(mContext)
        .load(item.getBusiIcon())
        .circleCrop()
        .into(imageView);
    helper.setText(R.id.name, item.getBusiName());
  }
}
