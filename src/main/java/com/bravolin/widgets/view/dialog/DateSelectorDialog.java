/*
 * Shows a bottom-anchored picker of up to three wheel columns, where each PickerData entry's items
 * list supplies the entries of the next column. setData copies the list, and initView reads that
 * copy once, during onCreate, to choose which columns appear and to wire cascading scroll
 * listeners. When a column stops on an entry, the callback gets that entry and the next column is
 * refilled with its children. The cancel and confirm labels dismiss the dialog before reporting
 * through the same callback.
 */
package com.bravolin.widgets.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravolin.widgets.R;
import com.bravolin.widgets.view.picker.PickerData;
import com.bravolin.widgets.view.picker.RecyclerWheelPicker;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class DateSelectorDialog extends Dialog implements View.OnClickListener {


    private TextView mTv_cancle;
    private TextView mTv_title;
    private TextView mTv_sure;
    private RecyclerWheelPicker recyclerView1;
    private RecyclerWheelPicker recyclerView2;
    private RecyclerWheelPicker recyclerView3;
    /**
     * Owned copy of the caller's list; later changes to the caller's list do not reach it.
     */
    private List<PickerData> mList = new ArrayList<>();
    private CallBack mCallBack;
    private Context mContext;


    public interface CallBack {
        void firstData(PickerData firstPd);

        void secondData(PickerData secondPd);

        void thirdData(PickerData thirdPd);

        void clickSure();

        void clickCancel();
    }


    public DateSelectorDialog(Context context, CallBack mCallBack) {
        this(context, R.style.lib_widgets_dialog_picker, mCallBack);
    }

    public DateSelectorDialog(Context context, int themeResId, CallBack mCallBack) {
        super(context, themeResId);
        this.mContext = context;
        this.mCallBack = mCallBack;
    }




    public void setData(List<PickerData> mList) {
        this.mList.clear();
        // A null or empty argument leaves the list empty, and then initView shows no data and
        // wires no listeners.
        if (EmptyUtil.isNotEmpty(mList)) {
            this.mList.addAll(mList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_widgets_dialog_scroll_picker);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width and content height, aligned to the screen bottom.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;//对齐
        window.setAttributes(layoutParams);
        initView();
    }

    private void initView() {
        mTv_cancle = (TextView) findViewById(R.id.tv_cancle);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_sure = (TextView) findViewById(R.id.tv_sure);
        mTv_cancle.setOnClickListener(this);
        mTv_sure.setOnClickListener(this);
        recyclerView1 = (RecyclerWheelPicker) findViewById(R.id.recyclerView1);
        recyclerView2 = (RecyclerWheelPicker) findViewById(R.id.recyclerView2);
        recyclerView3 = (RecyclerWheelPicker) findViewById(R.id.recyclerView3);

        // The data is read only here, so setData must be called before the dialog is first created
        // for it to appear.
        if (EmptyUtil.isNotEmpty(mList)) {

            // Example: [A(items=[B])] shows column two, and column three only if B has items of
            // its own; the third column's visibility is decided only when the second is shown.
            if (!isShowSecond(mList)) {
                recyclerView2.setVisibility(View.GONE);
            } else {
                recyclerView2.setVisibility(View.VISIBLE);
                if (!isShowThird(mList)) {
                    recyclerView3.setVisibility(View.GONE);
                } else {
                    recyclerView3.setVisibility(View.VISIBLE);
                }
            }


            recyclerView1.setData(mList);

            /**
             * 滚动监听
             */
            recyclerView1.setOnWheelScrollListener((picker, isScrolling, position, data) -> {
                // Acts only once the wheel stops, so intermediate positions during a fling produce
                // no callbacks or refills.
                if (!isScrolling) {
                    if (data == null) return;
                    if (mCallBack != null) {
                        mCallBack.firstData(data);
                    }
                    //二
                    if (EmptyUtil.isNotEmpty(data.items)) {
                        // scrollToTop after new data starts the dependent column at its first
                        // entry.
                        recyclerView2.setData(data.items);
                        recyclerView2.scrollToTop();
                    }
                }
            });


            recyclerView2.setOnWheelScrollListener((picker, isScrolling, position, data) -> {
                if (!isScrolling) {
                    if (data == null) return;
                    if (mCallBack != null) {
                        mCallBack.secondData(data);
                    }
                    //三
                    if (EmptyUtil.isNotEmpty(data.items)) {
                        recyclerView3.setData(data.items);
                        recyclerView3.scrollToTop();
                    }

                }
            });


            recyclerView3.setOnWheelScrollListener((picker, isScrolling, position, data) -> {
                if (!isScrolling) {
                    if (data == null) return;
                    if (mCallBack != null) {
                        mCallBack.thirdData(data);
                    }

                }
            });
        }

    }


    /**
     * The three label setters only work after onCreate has found the views; earlier calls are
     * silently ignored.
     */
    public void setTvCancel(String text) {
        if (mTv_cancle != null) {
            mTv_cancle.setText(text);
        }
    }

    public void setTvSure(String text) {
        if (mTv_sure != null) {
            mTv_sure.setText(text);
        }
    }

    public void setTvTitle(String text) {
        if (mTv_title != null) {
            mTv_title.setText(text);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both branches dismiss before calling back, so the callback runs with the dialog already
        // closing.
        if (id == R.id.tv_cancle) {
            this.dismiss();
            if (mCallBack != null) {
                mCallBack.clickCancel();
            }
        } else if (id == R.id.tv_sure) {
            this.dismiss();
            if (mCallBack != null) {
                mCallBack.clickSure();
            }

        }
    }


    /**
     * True as soon as any first-level entry has a non-empty items list.
     */
    public boolean isShowSecond(List<PickerData> list) {
        for (PickerData data : list) {
            if (EmptyUtil.isNotEmpty(data.items)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when some second-level entry, under any first-level entry, has a non-empty items list.
     */
    public boolean isShowThird(List<PickerData> list) {
        for (PickerData data : list) {
            if (EmptyUtil.isNotEmpty(data.items)) {
                for (PickerData data2 : data.items) {
                    if (EmptyUtil.isNotEmpty(data2.items)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
