/*
 * Shows a modal loading indicator: an icon, an optional background image and a message line. The
 * icon, background, width, message colour and GIF flag come from the theme's loading-dialog style
 * attributes, with built-in fallbacks. A non-GIF icon that is a frame animation starts only when
 * the dialog is shown.
 */
package com.dalverix.library.framework.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverix.library.framework.R;
import com.bumptech.glide.Glide;

public class LoadingDialog extends Dialog {
    private TextView uiSpecs_tv_msg;
    private ImageView iv_loading;
    private ImageView img_backgroundIcon;
    /**
     * The resource and width fields use -1 to mean "not set in the style".
     */
    private int loadingIcon;
    private int backgroundIcon;
    private int msgColor;
    private int loadingIconWidth;
    private boolean isGif;

    public LoadingDialog(Context context) {
        this(context, R.style.module_framework_CustomProgressDialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The layout must be set before initView, because initView looks up views in it.
        setContentView(R.layout.module_framework_loading_dialog);
        final TypedArray a = context
                .obtainStyledAttributes(null, R.styleable.module_framework_loadingDialog, R.attr
                        .module_framework_UILoadingDialogStyle, 0);
        loadingIcon = a.getResourceId(R.styleable.module_framework_loadingDialog_module_framework_loadingIcon, -1);
        backgroundIcon = a.getResourceId(R.styleable.module_framework_loadingDialog_module_framework_backgroundIcon, -1);
        // Falls back to a dark grey message colour; isGif defaults to true, so the icon goes
        // through Glide unless the style turns it off.
        msgColor = a.getColor(R.styleable.module_framework_loadingDialog_module_framework_msgColor, Color.parseColor("#1e1e1e"));
        loadingIconWidth = a.getDimensionPixelSize(R.styleable.module_framework_loadingDialog_module_framework_loadingIconWidth, -1);
        isGif = a.getBoolean(R.styleable.module_framework_loadingDialog_module_framework_isGif, true);
        a.recycle();
        // Runs in the constructor, so setMsg works before show.
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(false);
    }


    private void initView() {
        uiSpecs_tv_msg = (TextView) findViewById(R.id.uiSpecs_tv_msg);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        img_backgroundIcon = (ImageView) findViewById(R.id.img_backgroundIcon);
        if (backgroundIcon != -1) {
            img_backgroundIcon.setImageResource(backgroundIcon);
        }
        if (loadingIconWidth != -1) {
            ViewGroup.LayoutParams layoutParams = iv_loading.getLayoutParams();
            // If the view has no layout params yet, new ones use the styled width with
            // wrap-content height; otherwise only the width is replaced.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(loadingIconWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = loadingIconWidth;
            iv_loading.setLayoutParams(layoutParams);
        }
        if (loadingIcon == -1) {
            loadingIcon = R.mipmap.module_framework_dialog_loading;
        }
        if (!isGif)
            iv_loading.setImageResource(loadingIcon);
        else
            Glide.with(iv_loading).asGif().load(loadingIcon).into(iv_loading);
        uiSpecs_tv_msg.setTextColor(msgColor);
    }

    @Override
    public void onBackPressed() {
        // setCancelable(false) means the superclass call does not cancel, so the explicit dismiss
        // is what closes the dialog on back.
        super.onBackPressed();
        dismiss();
    }

    /**
     * 设置提示信息内容
     *
     * @param msg 提示信息
     */
    public void setMsg(CharSequence msg) {
        if (uiSpecs_tv_msg == null) {
            return;
        }
        uiSpecs_tv_msg.setText(msg);
    }

    @Override
    public void show() {
        super.show();
        // Only frame-animation drawables set by setImageResource reach this branch; the start is
        // posted so it runs once the view is attached and visible.
        if (iv_loading.getDrawable() instanceof AnimationDrawable) {
            iv_loading.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((AnimationDrawable) iv_loading.getDrawable()).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


}
