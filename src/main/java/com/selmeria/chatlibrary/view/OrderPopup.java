/*
 * A popup anchored to the bottom that lists orders from the server, with a search box that narrows
 * the list. The constructor finds the views, builds the adapter, sends the first query, configures
 * the window, and attaches the text watcher last. After that, every text change sends a new
 * request with the box's full current text. Responses are parsed on OkHttp's thread and posted to
 * the Activity's UI thread, where they replace the adapter's data. Tapping a row's send button
 * passes the row's order to the listener and closes the popup.
 */
package com.selmeria.chatlibrary.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.selmeria.chatlibrary.R;
import com.selmeria.chatlibrary.adapter.OrderAdapter;
import com.selmeria.chatlibrary.bean.ResOrderBean;
import com.selmeria.chatlibrary.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OrderPopup extends PopupWindow {

    private MaxHeightRecyclerView rvOrders;
    private List<ResOrderBean.DataBean> orderModels = new ArrayList<>();
    private Context mContext;
    private OrderAdapter mAdapter;
    /**
     * May be null; send taps then neither notify anyone nor close the popup.
     */
    private SendOrderListener mListener;
    /**
     * Its text at request time is the query filter; an empty box sends an empty string.
     */
    private EditText search;


    /**
     * 弹出窗口初始化
     *
     * @param context          Context
     * @param sendOrderListener SendOrderListener
     * @param touchListener    触摸事件
     */
    public OrderPopup( Context context, SendOrderListener sendOrderListener, View.OnTouchListener touchListener) {

        mContext = context;
        mListener = sendOrderListener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_orders, null);
        search = contentView.findViewById(R.id.searchText);
        // The caller's touch listener goes straight onto the search box, so the host can react to
        // touches there.
        search.setOnTouchListener(touchListener);

        rvOrders = contentView.findViewById(R.id.rvOrders);
        contentView.findViewById(R.id.ivClose).setOnClickListener(view -> {
            dismiss();
        });


        // Must come before queryOrders, because the response callback writes to mAdapter.
        initOrders();
        queryOrders();

        setPop(contentView);

        // Attached after the first query, so building the popup sends exactly one request instead
        // of one per setup step.
        initSearch();

    }

    private void initSearch() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // There is no debounce or cancelling, so each edit sends its own request and
                // whichever response arrives last fills the list.
                queryOrders();

            }
        });
    }

    private void queryOrders() {

        HttpUtil.getInstance().queryOrders(search.getText().toString(),new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the error is logged and a toast is shown on the UI thread; the list
                // keeps its previous rows.
                Log.e("order&car", "订单请求失败", e);
                ((Activity) mContext).runOnUiThread(() -> {
                    Toast.makeText(mContext, "订单获取失败", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String bodyStr = response.body().string();
                    Log.d("order&car", "订单返回==\n" + bodyStr);
                    ResOrderBean goodsBean = new Gson().fromJson(bodyStr, ResOrderBean.class);
                    if (goodsBean != null) {
                        // Only code 0 is handled; any other code leaves the list unchanged with no
                        // message.
                        if (goodsBean.getCode() == 0) {

                            orderModels = goodsBean.getData();

                            // An empty result also updates the adapter, so a search with no
                            // matches shows the empty view.
                            if (orderModels != null) {
                                ((Activity) mContext).runOnUiThread(() -> {
                                    // Reads the field when the runnable runs, so if a later
                                    // response has already reassigned orderModels, that newer list
                                    // is shown.
                                    mAdapter.setNewData(orderModels);
                                });

                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void setPop(View contentView) {
        //设置布局
        setContentView(contentView);

        //设置宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置点击外部消失
        setOutsideTouchable(false);
        //设置焦点
        setFocusable(false);

        setAnimationStyle(R.style.PopupAnimaFade);
    }

    /**
     * 初始化订单
     */
    private void initOrders() {
        // Shown by the adapter whenever its data is empty, including after a search with no
        // matches.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_order, null);
        mAdapter = new OrderAdapter(orderModels);
        mAdapter.setEmptyView(emptyView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvOrders.setLayoutManager(manager);
        rvOrders.setAdapter(mAdapter);

        // Only clicks on the sendOrder view are acted on; the adapter may report other child
        // views, and those are ignored.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.sendOrder) {
                ResOrderBean.DataBean item = (ResOrderBean.DataBean) adapter.getItem(position);
                if (mListener != null) {
                    mListener.sendOrder(item);
                    dismiss();
                }
            }
        });
    }

    /**
     * 展示弹窗
     * @param parent View
     */
    public void show(View parent) {
        // Shown at the bottom, centered horizontally, with no offset.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 选中回调
     */
    public interface SendOrderListener {
        void sendOrder(ResOrderBean.DataBean model);
    }
}
