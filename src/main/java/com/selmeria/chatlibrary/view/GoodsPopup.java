/*
 * A popup anchored to the bottom of the screen that lists goods fetched from the server and hands
 * the one the user picks to a listener. The constructor builds the list with an empty adapter
 * before it starts the asynchronous query, so the adapter already exists when the response
 * arrives. The response is parsed with Gson on OkHttp's callback thread, and the adapter is then
 * updated on the UI thread through the context cast to Activity. A tap on a row's child view
 * passes that row's item to the listener and closes the popup.
 */
package com.selmeria.chatlibrary.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.selmeria.chatlibrary.R;
import com.selmeria.chatlibrary.adapter.GoodsAdapter;
import com.selmeria.chatlibrary.bean.ResGoodsBean;
import com.selmeria.chatlibrary.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class GoodsPopup extends PopupWindow {

    /**
     * May be null; row taps then do nothing and the popup stays open.
     */
    private final SendGoodsListener mGoodsListener;
    /**
     * Starts empty so the adapter first shows the empty view; a successful response replaces the
     * whole list instead of adding to it.
     */
    private List<ResGoodsBean.DataBean> goodsModel = new ArrayList<>();
    private MaxHeightRecyclerView rvCar;
    private Context mContext;
    private GoodsAdapter carAdapter;


    /**
     * 初始化弹框
     */
    public GoodsPopup(Context context, SendGoodsListener goodsListener) {
        mGoodsListener = goodsListener;
        mContext = context;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_goods, null);

        rvCar = contentView.findViewById(R.id.rvCar);
        rvCar.setLayoutManager(new LinearLayoutManager(mContext));
        // Must run before queryList, because the response callback calls carAdapter.setNewData.
        setAdapter();
        queryList();

        contentView.findViewById(R.id.ivClose).setOnClickListener(v->{
            dismiss();
        });



        setContentView(contentView);

        // Full screen width; the height follows the content.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置点击外部消失
        setOutsideTouchable(false);
        //设置焦点
        setFocusable(false);

        setAnimationStyle(R.style.PopupAnimaFade);
    }

    /**
     * Fires one request per popup; nothing here retries it or shows an error when it fails.
     */
    private void queryList() {
        HttpUtil.getInstance().queryGoods(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any exception from reading the body, parsing it, or casting the context is
                    // caught below and only printed, so the list keeps whatever it showed before.
                    String bodyStr = response.body().string();
                    Log.d("order&car", "购物车返回==\n" + bodyStr);
                    ResGoodsBean goodsBean = new Gson().fromJson(bodyStr, ResGoodsBean.class);
                    if (goodsBean != null) {
                        if (goodsBean.getCode() == 0) {
                            goodsModel = goodsBean.getData();
                            // An empty result leaves the adapter untouched, so the first load with
                            // no goods keeps the empty view.
                            if (goodsModel.size() > 0) {
                                ((Activity) mContext).runOnUiThread(() -> {
                                    // OkHttp runs this callback off the main thread, so the
                                    // adapter change is posted to the Activity's UI thread.
                                    carAdapter.setNewData(goodsModel);
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void setAdapter() {
        // The null check means the adapter and its click listener are set up once, even if this is
        // called again.
        if (carAdapter == null) {
            carAdapter = new GoodsAdapter(goodsModel);
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_car, null);
            carAdapter.setEmptyView(emptyView);
            rvCar.setAdapter(carAdapter);


            // Reacts to any child-view click the adapter reports, whatever the view's id.
            carAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (mGoodsListener != null) {
                    ResGoodsBean.DataBean item = (ResGoodsBean.DataBean) adapter.getItem(position);
                    mGoodsListener.sendGoods(item);
                    dismiss();
                }
            });
        }

    }

    /**
     * 显示popupWindow
     */
    public void show(View parent) {
        // Shown at the bottom, centered horizontally, with no offset; parent only supplies the
        // window to attach to.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public interface SendGoodsListener {
        void sendGoods(ResGoodsBean.DataBean model);
    }
}
