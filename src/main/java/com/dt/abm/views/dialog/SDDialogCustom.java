/*
 * Builds a vertical layout of title, content area and a row of two equal-width buttons in init,
 * and hands it to the base as the dialog view with the default rounded background. Button clicks
 * arrive at onClick, which tells the listener first and then calls dismissClick, so whether the
 * dialog closes follows the base's dismiss-after-click switch. The title starts hidden, and each
 * of the three text setters hides its view for empty text. Dismissal from any cause reaches the
 * listener through onDismiss, since the base constructor registers the dialog as its own dismiss
 * listener.
 */
package com.dt.abm.views.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dt.abm.utils.SDViewUtil;

/**
 * A dialog with a title, custom content (setCustomView) and a cancel and a confirm button; the
 * listener hears which was pressed and the dismissal.
 */
public class SDDialogCustom extends SDDialogBase {

    public interface SDDialogCustomListener {
        void onClickCancel(View v, SDDialogCustom dialog);

        void onClickConfirm(View v, SDDialogCustom dialog);

        void onDismiss(SDDialogCustom dialog);
    }

    public TextView mTvTitle;
    public TextView mTvCancel;
    public TextView mTvConfirm;
    public LinearLayout mLlContent;
    protected SDDialogCustomListener mListener;

    public SDDialogCustom() {
        super();
        init();
    }

    public SDDialogCustom(Activity activity) {
        super(activity);
        init();
    }

    /**
     * Both constructors call init after the base constructor has run, so mLlAll and the dismiss
     * listener already exist when setDialogView is called at the end.
     */
    protected void init() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = SDViewUtil.dp2px(16);

        mTvTitle = new TextView(getContext());
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextSize(17);
        mTvTitle.setTextColor(Color.parseColor("#333333"));
        mTvTitle.setPadding(padding, padding, padding, 0);
        mTvTitle.setVisibility(View.GONE);
        root.addView(mTvTitle);

        mLlContent = new LinearLayout(getContext());
        mLlContent.setOrientation(LinearLayout.VERTICAL);
        mLlContent.setGravity(Gravity.CENTER);
        mLlContent.setPadding(padding, padding, padding, padding);
        root.addView(mLlContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The default labels are cancel and confirm; setTextCancel and setTextConfirm replace
        // them.
        mTvCancel = button("取消", "#7D7D7D");
        mTvConfirm = button("确定", "#FF6A00");
        // Zero width with weight 1 splits the row evenly between the buttons; when one is set to
        // GONE, the other takes the whole width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, SDViewUtil.dp2px(45), 1f);
        buttons.addView(mTvCancel, lp);
        buttons.addView(mTvConfirm, new LinearLayout.LayoutParams(0, SDViewUtil.dp2px(45), 1f));
        root.addView(buttons);

        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        setDialogView(root, true);
    }

    private TextView button(String text, String color) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    /** puts view into the content area */
    public SDDialogCustom setCustomView(View view, ViewGroup.LayoutParams params) {
        // Any earlier custom view is removed first, so the content area holds only the latest one.
        mLlContent.removeAllViews();
        mLlContent.addView(view, params);
        return this;
    }

    public SDDialogCustom setTextTitle(String text) {
        // Null or empty text hides the title and any other text shows it, so a title can be taken
        // away again by calling this with null.
        if (TextUtils.isEmpty(text)) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(text);
        }
        return this;
    }

    public SDDialogCustom setTextConfirm(String text) {
        if (TextUtils.isEmpty(text)) {
            mTvConfirm.setVisibility(View.GONE);
        } else {
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvConfirm.setText(text);
        }
        return this;
    }

    public SDDialogCustom setTextCancel(String text) {
        if (TextUtils.isEmpty(text)) {
            mTvCancel.setVisibility(View.GONE);
        } else {
            mTvCancel.setVisibility(View.VISIBLE);
            mTvCancel.setText(text);
        }
        return this;
    }

    public SDDialogCustom setmListener(SDDialogCustomListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons are matched, by identity; a click from any other view reaching
        // onClick does nothing.
        if (v == mTvCancel) {
            if (mListener != null) {
                mListener.onClickCancel(v, this);
            }
            dismissClick();
        } else if (v == mTvConfirm) {
            if (mListener != null) {
                mListener.onClickConfirm(v, this);
            }
            dismissClick();
        }
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        // Runs for every dismissal, including the one dismissClick causes, so a confirm tap yields
        // onClickConfirm and then onDismiss.
        if (mListener != null) {
            mListener.onDismiss(this);
        }
    }
}
