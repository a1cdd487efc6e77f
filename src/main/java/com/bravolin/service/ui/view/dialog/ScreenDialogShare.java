/*
 * Bottom sheet offering two share targets and reporting the chosen one to a callback given at
 * construction. onCreate stretches the window to full width and content height at the bottom of
 * the screen. It then wires both rows to onClick, which turns the tapped row into a position
 * number.
 */
package com.bravolin.service.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bravolin.service.R;

/**
 * 底部分享给微信好友 朋友圈 弹窗
 */
public class ScreenDialogShare extends Dialog implements View.OnClickListener {


    private IClickCallBack clickCallBack;

    private LinearLayout ll_friends;
    private LinearLayout ll_wechat;

    public ScreenDialogShare(Context context, IClickCallBack clickCallBack) {
        this(context, clickCallBack, R.style.lib_service_dialogStyle);
    }

    /**
     * Private, so outside callers get the library's dialog style through the public constructor.
     */
    private ScreenDialogShare(Context context, IClickCallBack clickCallBack, int themeResId) {
        super(context, themeResId);
        this.clickCallBack = clickCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_service_dialog_screen_share);

        // Width MATCH_PARENT, height WRAP_CONTENT and gravity BOTTOM pin the sheet to the bottom
        // edge, as wide as the screen.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        ll_friends = findViewById(R.id.ll_friends);
        ll_wechat = findViewById(R.id.ll_wechat);

        ll_friends.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // With no callback every tap is ignored. Otherwise the friends row reports 0 and the
        // wechat row reports 1, each passing the tapped row view itself.
        if (clickCallBack != null) {
            if (viewId == R.id.ll_friends) {
                clickCallBack.onSelect(ll_friends, 0);
            } else if (viewId == R.id.ll_wechat) {
                clickCallBack.onSelect(ll_wechat, 1);
            }
        }
    }

    /**
     * 点击微信朋友还是微信朋友圈
     */
    public interface IClickCallBack {
        /**
         * 选择的是哪个
         *
         * @param position 0 微信朋友，1 微信朋友圈
         */
        void onSelect(View view, int position);
    }
}
