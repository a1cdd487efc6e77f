/*
 * Binds past orders to item_order. Each row shows order number, status, receiver, date and total,
 * then builds two nested lists for the same goods: a horizontal strip of images and a
 * height-limited vertical list. An order with one item shows the vertical list. An order with more
 * shows the strip with a "共N件" count; tapping the count expands it to the vertical list, and
 * VerticalOrderAdapter's callback collapses it back. The send button is exposed as an item-child
 * click for the host to handle.
 */
package com.selmeria.chatlibrary.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmeria.chatlibrary.R;
import com.selmeria.chatlibrary.bean.ResOrderBean;
import com.selmeria.chatlibrary.view.MaxHeightRecyclerView;

import java.util.List;

/**
 * Describe  历史订单adpter
 **/
public class OrderAdapter extends BaseQuickAdapter<ResOrderBean.DataBean, BaseViewHolder> {

    public OrderAdapter(List<ResOrderBean.DataBean> data) {
        super(R.layout.item_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResOrderBean.DataBean item) {
        // The divider is visible on every row except the first.
        helper.setGone(R.id.line, !(helper.getAdapterPosition() == 0));
        helper.setText(R.id.orderId, item.getSn());
        helper.setText(R.id.orderState, item.getStatus_name());
        // The receiver line is set from shipping info when it exists; otherwise it is cleared.
        if (item.getShipping_info() != null) {
            helper.setText(R.id.orderReceiver, item.getShipping_info().getShipping_name() + " "
                    + item.getShipping_info().getShipping_mobile());
        } else {
            helper.setText(R.id.orderReceiver, "");
        }

        helper.setText(R.id.orderDate, item.getCreated_at());
        helper.setText(R.id.totalPrice, item.getAmount());
        //横排Rv
        RecyclerView rvHorizontal = (RecyclerView) helper.getView(R.id.rvHorizontal);
        //竖排Rv
        MaxHeightRecyclerView rvVertical = (MaxHeightRecyclerView) helper.getView(R.id.rvVertical);
        //横排boter
        RelativeLayout botom = (RelativeLayout) helper.getView(R.id.RlHorizental);
        //打开 共x件
        TextView open = (TextView) helper.getView(R.id.open);
        // With an empty goods list neither branch runs, so both views keep the visibility the
        // recycled row last had.
        if (item.getGoods().size() == 1) {
            //隐藏底部横着的
            botom.setVisibility(View.GONE);
            rvVertical.setVisibility(View.VISIBLE);
        } else if (item.getGoods().size() > 1) {
            // The count shown comes from goods_count, not from the size of the goods list.
            open.setText("共" + item.getGoods_count() + "件");
            botom.setVisibility(View.VISIBLE);
            rvVertical.setVisibility(View.GONE);
        }
        open.setOnClickListener(v -> {
            botom.setVisibility(View.GONE);
            rvVertical.setVisibility(View.VISIBLE);
        });
        // Both nested lists get a fresh adapter and layout manager on every bind, so no adapter
        // state carries over from the order this row showed before.
        initVertical(botom, rvVertical, item);
        initHorizental(rvHorizontal, item);
        helper.addOnClickListener(R.id.sendOrder);
    }


    private void initHorizental(RecyclerView rv, ResOrderBean.DataBean data) {
        LinearLayoutManager hmanager = new LinearLayoutManager(mContext);
        hmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        HorizentalOrderAdapter horizentalAdapter = new HorizentalOrderAdapter(data.getGoods());
        rv.setLayoutManager(hmanager);
        rv.setAdapter(horizentalAdapter);
    }

    private void initVertical(RelativeLayout bot, RecyclerView rvVertical, ResOrderBean.DataBean data) {
        VerticalOrderAdapter verticalAdapter = new VerticalOrderAdapter(data.getGoods(), () -> {
            bot.setVisibility(View.VISIBLE);
            rvVertical.setVisibility(View.GONE);
        });
        rvVertical.setLayoutManager(new LinearLayoutManager(mContext));
        rvVertical.setAdapter(verticalAdapter);
        // The touch hook is added only when the vertical list holds two or more items.
        if (verticalAdapter.getItemCount() > 1) {
            rvVertical.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            // While a finger is down or moving, the parent is asked not to take
                            // over the gesture, so this inner list can scroll; lifting the finger
                            // hands control back. Returning false lets the list still handle the
                            // event as usual.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    return false;
                }
            });
        }
    }
}
