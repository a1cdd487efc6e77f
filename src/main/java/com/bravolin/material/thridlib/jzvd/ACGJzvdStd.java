/*
 * A JzvdStd video player that reports touches and automatic playback completion to optional
 * listeners. It replaces the Wi-Fi dialog with a toast. The toast shows only on a non-Wi-Fi
 * network while the shared "newProcess" preference is true, and the preference is then cleared so
 * later calls stay quiet until something sets it again.
 */
package com.bravolin.material.thridlib.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.bravolin.cache.sp.SPFactory;
import com.dalverix.library.framework.utils.NetWorkUtil;
import com.dalverix.library.toast.ToastUtils;

public class ACGJzvdStd extends JzvdStd {
    public ACGJzvdStd(Context context) {
        super(context);
    }

    public ACGJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    private OnPlayCompleteListener mCompleteListener;

    public void setCompleteListener(OnPlayCompleteListener listener) {
        this.mCompleteListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The click listener is told on every call, whatever the touch action, before the base
        // class handles the event.
        if (mOnJZoclickLIstener != null) {
            mOnJZoclickLIstener.onJzoclick();
        }
        return super.onTouch(v, event);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();

        // Runs after the base class has finished its own completion handling.
        if (mCompleteListener != null) {
            mCompleteListener.playComplete();
        }
    }

    public interface OnPlayCompleteListener {
        void playComplete();
    }

    @Override
    public void showWifiDialog() {
        try {
            // Both conditions must hold; on Wi-Fi, or with the preference false, neither a toast
            // nor the base dialog is shown.
            if (NetWorkUtil.getAPNType(getContext()) != NetWorkUtil.NetType.WIFI && SPFactory.createOtherSP().getBoolValue("newProcess")) {
                ToastUtils.show("当前为非Wi-Fi环境，请注意流量消耗");
                SPFactory.createOtherSP().saveBoolValue("newProcess",false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface onJZoclickLIstener {
        /**
         * 回调点击事件
         */
        void onJzoclick();


    }

    private onJZoclickLIstener mOnJZoclickLIstener;

    public void setOnJZoclickLIstener(onJZoclickLIstener mOnJZoclickLIstener) {
        this.mOnJZoclickLIstener = mOnJZoclickLIstener;
    }
}
