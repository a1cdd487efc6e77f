/*
 * A loading dialog whose layout is built in code: a centred vertical column on a dark rounded
 * background, holding a 40 dp loading image above a white message line. Callers change the text
 * with setTextMsg and reach the image or its frame animation through the getters.
 */
package com.dt.abm.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dt.abm.R;

/**
 * A small dark progress dialog: the turning loading image and a message (e.g. the download's percent).
 */
public class SDDialogProgress extends Dialog {

    private final ImageView mImage;
    private final TextView mTvMsg;

    public SDDialogProgress(Activity activity) {
        super(activity, R.style.app_loading_dialog);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = SDViewUtil.dp2px(16);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundResource(R.drawable.app_skip_bg);
        mImage = new ImageView(activity);
        mImage.setImageResource(R.drawable.dialog_loading);
        root.addView(mImage, new LinearLayout.LayoutParams(SDViewUtil.dp2px(40), SDViewUtil.dp2px(40)));
        mTvMsg = new TextView(activity);
        mTvMsg.setTextColor(Color.WHITE);
        mTvMsg.setPadding(0, padding / 2, 0, 0);
        root.addView(mTvMsg);
        setContentView(root);
        // Taps outside the dialog do not dismiss it, so it stays until the caller closes it or the
        // back key cancels it.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // Clears the theme's window background so only the root's rounded background shows
            // around the content.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setTextMsg(String msg) {
        mTvMsg.setText(msg);
    }

    public ImageView getImage() {
        return mImage;
    }

    /**
     * The cast holds only while the image's drawable is an AnimationDrawable. Nothing in the
     * dialog starts the animation, so callers call start() on it to make the image turn.
     */
    public AnimationDrawable getImageAnim() {
        return (AnimationDrawable) mImage.getDrawable();
    }
}
