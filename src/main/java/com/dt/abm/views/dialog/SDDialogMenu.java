/*
 * Stacks a ListView above a cancel row and places them in the base frame without the default
 * background and with 10 dp padding. Rows come from the adapter given to setAdapter. A row tap
 * reports the row's view and position, a cancel tap reports onCancelClick, and either then calls
 * dismissClick. onDismiss forwards every dismissal to the listener after those click callbacks.
 */
package com.dt.abm.views.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dt.abm.utils.SDViewUtil;

/**
 * A bottom menu: the adapter's rows and a cancel button; the listener hears the row clicked, cancel
 * and the dismissal.
 */
public class SDDialogMenu extends SDDialogBase {

    public interface SDDialogMenuListener {
        void onItemClick(View v, int position, SDDialogMenu dialog);

        void onDismiss(SDDialogMenu dialog);

        void onCancelClick(View v, SDDialogMenu dialog);
    }

    private final ListView mLvContent;
    private final TextView mTvCancel;
    private SDDialogMenuListener mListener;

    public SDDialogMenu(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mLvContent = new ListView(getContext());
        // The list and the cancel row take their backgrounds from the base's drawable manager,
        // which is why setDialogView below is told to skip the default background.
        mLvContent.setBackground(mDrawableManager.getLayerWhiteStrokeItemSingle(false));
        root.addView(mLvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvCancel = new TextView(getContext());
        mTvCancel.setText("取消");
        mTvCancel.setGravity(Gravity.CENTER);
        mTvCancel.setTextColor(Color.parseColor("#7D7D7D"));
        mTvCancel.setBackground(mDrawableManager.getSelectorWhiteGrayStrokeItemSingle(false));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SDViewUtil.dp2px(45));
        lp.topMargin = SDViewUtil.dp2px(10);
        root.addView(mTvCancel, lp);
        mTvCancel.setOnClickListener(this);
        // The listener field is read on each tap, so a listener set after construction still
        // receives row clicks.
        mLvContent.setOnItemClickListener((parent, view, position, id) -> {
            if (mListener != null) {
                mListener.onItemClick(view, position, SDDialogMenu.this);
            }
            dismissClick();
        });
        setDialogView(root, false);
        // Called after setDialogView, it replaces the 20 dp padding the base constructor set.
        paddings(SDViewUtil.dp2px(10));
    }

    public SDDialogMenu setAdapter(BaseAdapter adapter) {
        mLvContent.setAdapter(adapter);
        return this;
    }

    public SDDialogMenu setmListener(SDDialogMenuListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == mTvCancel) {
            if (mListener != null) {
                mListener.onCancelClick(v, this);
            }
            dismissClick();
        }
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        if (mListener != null) {
            mListener.onDismiss(this);
        }
    }
}
