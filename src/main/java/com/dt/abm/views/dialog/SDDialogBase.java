package com.dt.abm.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dt.abm.R;
import com.dt.abm.utils.SDActivityManager;
import com.dt.abm.utils.SDDrawable;
import com.dt.abm.utils.SDDrawableManager;
import com.dt.abm.utils.SDViewUtil;

/**
 * The base of the app's SD dialogs: a content view inside a padded frame with a white rounded
 * background (setDefaultBackgroundEnable), shown in the middle or at the bottom of the screen; a click
 * on one of its entries closes it (dismissClick) unless that was switched off.
 */
public class SDDialogBase extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    protected Activity mActivity;
    protected SDDrawableManager mDrawableManager = new SDDrawableManager();
    protected LinearLayout mLlAll;
    protected View mView;
    protected boolean mDismissAfterClick = true;

    /** a dialog on the page on top */
    public SDDialogBase() {
        this(SDActivityManager.getInstance().getLastActivity());
    }

    public SDDialogBase(Activity activity) {
        this(activity, R.style.app_home_dialog);
    }

    public SDDialogBase(Activity activity, int theme) {
        super(activity, theme);
        mActivity = activity;
        mLlAll = new LinearLayout(activity);
        mLlAll.setOrientation(LinearLayout.VERTICAL);
        mLlAll.setGravity(Gravity.CENTER);
        int padding = SDViewUtil.dp2px(20);
        mLlAll.setPadding(padding, padding, padding, padding);
        setOnDismissListener(this);
    }

    /** shows view as the dialog's content; withDefaultBackground gives it the white rounded background */
    public SDDialogBase setDialogView(View view, boolean withDefaultBackground) {
        return setDialogView(view, null, withDefaultBackground);
    }

    public SDDialogBase setDialogView(View view, ViewGroup.LayoutParams params, boolean withDefaultBackground) {
        mView = view;
        mLlAll.removeAllViews();
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mLlAll.addView(view, params);
        setContentView(mLlAll);
        setDefaultBackgroundEnable(withDefaultBackground);
        return this;
    }

    /** the version dialog's form of setDialogView */
    public SDDialogBase setDialogVersionView(View view, ViewGroup.LayoutParams params, boolean withDefaultBackground) {
        return setDialogView(view, params, withDefaultBackground);
    }

    /** the QR dialog's form of setDialogView */
    public SDDialogBase setDialogQr(View view, ViewGroup.LayoutParams params, boolean withDefaultBackground) {
        return setDialogView(view, params, withDefaultBackground);
    }

    /** the date picker's form of setDialogView */
    public SDDialogBase setPickerView(View view, ViewGroup.LayoutParams params, boolean withDefaultBackground) {
        return setDialogView(view, params, withDefaultBackground);
    }

    public SDDialogBase setDefaultBackgroundEnable(boolean isEnable) {
        if (mView != null) {
            if (isEnable) {
                SDViewUtil.setBackgroundDrawable(mView, new SDDrawable().corner(8f, 8f, 8f, 8f));
            }
        }
        return this;
    }

    /** the same padding on every side of the content, in px */
    public SDDialogBase paddings(int padding) {
        mLlAll.setPadding(padding, padding, padding, padding);
        return this;
    }

    public SDDialogBase setDismissAfterClick(boolean dismissAfterClick) {
        mDismissAfterClick = dismissAfterClick;
        return this;
    }

    /** closes the dialog after a click on one of its entries (unless switched off) */
    protected void dismissClick() {
        if (mDismissAfterClick) {
            dismiss();
        }
    }

    public void showCenter() {
        show(Gravity.CENTER, false);
    }

    public void showBottom() {
        showBottom(true);
    }

    /** shows the dialog at the bottom; fullWidth stretches it over the screen's width */
    public void showBottom(boolean fullWidth) {
        show(Gravity.BOTTOM, fullWidth);
    }

    /** shows the dialog at the bottom, sliding in from below */
    public void showSlide() {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.module_framework_DialogFrmBottom);
        }
        showBottom();
    }

    private void show(int gravity, boolean fullWidth) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        show();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
