/*
 * Shows a share sheet anchored to the bottom of the screen, with three share choices and a cancel
 * button. The public constructor chains to the private themed one and then stores the context and
 * callback. onCreate inflates the layout, stretches the window to full width at the bottom, and
 * then has initView route every button's clicks to onClick. Each share choice reports an int code
 * to the caller's ICallBack and then cancels the dialog.
 */
package com.bravolin.learncenter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravolin.learncenter.R;

/**
 * 课程分享dialog
 */

public class OptionalShareDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null. In that case the share buttons do nothing and the dialog stays open.
     */
    private ICallBack mICallBack;
    private Context context;

    /**
     * 回调定义
     */
    public interface ICallBack {
        /**
         * type is 0 for the first share row, 1 for the second and 2 for copying the link, as sent
         * from onClick.
         */
        void callBack(int type);
    }

    public OptionalShareDialog(@NonNull Context context, ICallBack mICallBack) {
        this(context, R.style.module_learnceter_dialog_optional);
        this.context = context;
        this.mICallBack = mICallBack;
    }

    private OptionalShareDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_learncenter_optional_share_bottom);
        // Window attributes are changed here, after setContentView, and only when a window exists.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        initView();
    }


    /**
     * 初始化View
     */
    private void initView() {
        //初始化控件，设置监听
        LinearLayout wechat_session = findViewById(R.id.ll_wechat_session);
        LinearLayout wechat_moment = findViewById(R.id.ll_wechat_moment);
        LinearLayout copy_url = findViewById(R.id.ll_copy_url);
        wechat_session.setOnClickListener(this);
        wechat_moment.setOnClickListener(this);
        copy_url.setOnClickListener(this);

        TextView tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_cancel) {
            //取消
            dismiss();
        } else if (i == R.id.ll_wechat_session) {
            //微信好友
            if (mICallBack != null) {
                mICallBack.callBack(0);
            } else {
                // Returning here skips cancel() at the end, so a click with no callback leaves the
                // dialog showing.
                return;
            }
        } else if (i == R.id.ll_wechat_moment) {
            //朋友圈
            if (mICallBack != null) {
                mICallBack.callBack(1);
            } else {
                return;
            }
        } else if (i == R.id.ll_copy_url) {
            //复制内容到剪切板中
            if (mICallBack != null) {
                mICallBack.callBack(2);
            } else {
                return;
            }
        } else {
            return;
        }
        // Reached only after a callback has run. Dialog.cancel() notifies any cancel listener
        // before it dismisses, whereas the cancel button calls dismiss() directly.
        cancel();
    }
}
