/*
 * Binds each goods row of an order into a vertical list item. The item's image is loaded through
 * Glide with a fallback drawable on error, and its name, price and an "x"-prefixed count are set
 * as text. Only the last row shows the pack-up button, and a click on it goes to the
 * PackUpListener given at construction.
 */
package com.selmeria.chatlibrary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmeria.chatlibrary.R;
import com.selmeria.chatlibrary.bean.ResOrderBean;

import java.util.List;

public class VerticalOrderAdapter extends BaseQuickAdapter<ResOrderBean.DataBean.GoodsBean, BaseViewHolder> {
  private List<ResOrderBean.DataBean.GoodsBean> data;
  private PackUpListener listener;

  public VerticalOrderAdapter(List<ResOrderBean.DataBean.GoodsBean> data, PackUpListener listener) {
    super(R.layout.item_ordereban_vertical, data);
    this.data = data;
    this.listener = listener;
  }

  @Override
  protected void convert(BaseViewHolder helper, ResOrderBean.DataBean.GoodsBean item) {
    TextView packUp = helper.getView(R.id.packUp);
    // The button shows only when the list has two or more rows and this is the last position. For
    // example, with 3 rows, position 2 shows it and positions 0 and 1 hide it. A single-row list
    // never shows it.
    if (data.size() > 1 && helper.getAdapterPosition() == data.size() - 1) {
      packUp.setVisibility(View.VISIBLE);
    } else {
      packUp.setVisibility(View.GONE);
    }
    packUp.setOnClickListener(v -> {
      // With a null listener, a click on the button does nothing.
      if (listener != null) {
        listener.packUp();
      }
    });
    Glide.with(mContext)
        .load(item.getImage())
        .error(R.drawable.default_img_failed)
        .into((ImageView) helper.getView(R.id.iv));
    helper.setText(R.id.name, item.getGoods_name());
    helper.setText(R.id.price, item.getIn_price());
    helper.setText(R.id.count, "x" + item.getGoods_count());
  }

  public interface PackUpListener {
    void packUp();
  }
}
