/*
 * Video player built on JzvdStd that shows a bare picture without user controls. It consumes every
 * touch, hides the top bar, bottom bar and start button after each visibility update, and freezes
 * the start-button image. Instead of a Wi-Fi dialog it may show a one-time data-usage toast gated
 * by a stored flag. A listener registered with setCompleteListener is told when playback reaches
 * its end.
 */
package com.bravolin.community.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.bravolin.cache.sp.SPFactory;
import com.dalverix.library.framework.utils.NetWorkUtil;
import com.dalverix.library.toast.ToastUtils;

public class SummaryJzvdStd extends JzvdStd {

    /**
     * Optional; when null, completion is not reported.
     */
    private OnPlayCompleteListener mCompleteListener;

    public void setCompleteListener(OnPlayCompleteListener completeListener) {
        mCompleteListener = completeListener;
    }

    public SummaryJzvdStd(Context context) {
        super(context);
    }

    public SummaryJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }


    @Override
    public void onStateAutoComplete() {
        // The parent's completion handling runs first, and then the listener is called.
        super.onStateAutoComplete();
        if (mCompleteListener != null) {
            mCompleteListener.playComplete();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true without calling super consumes every touch, so the parent's tap and drag
        // handling never runs.
        return true;
    }

    /**
     * 隐藏上方、下方功能布局和播放按钮
     *
     * @param topCon      上方功能布局
     * @param bottomCon   下方功能布局
     * @param startBtn    播放按钮
     * @param loadingPra  加载进度条
     * @param posterImg   封面
     * @param bottomPra   底部进度条
     * @param retryLayout 重试布局
     */
    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPra, int posterImg, int bottomPra, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPra, posterImg, bottomPra, retryLayout);
        // This runs after super so that these three views end up GONE whatever visibility the
        // caller asked for.
        topContainer.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
    }

    @Override
    public void updateStartImage() {
        /* 禁止修改样式 */
    }

    @Override
    public void showWifiDialog() {
        try {
            // On any network type other than Wi-Fi, the toast shows only while the "newProcess"
            // flag is true. The flag is then saved as false, so later calls show nothing until the
            // flag is set true again. Super is not called, so the parent's dialog is never shown.
            if (NetWorkUtil.getAPNType(getContext()) != NetWorkUtil.NetType.WIFI) {
                if(SPFactory.createOtherSP().getBoolValue("newProcess")){
                    ToastUtils.show("当前为非Wi-Fi环境，请注意流量消耗");
                    SPFactory.createOtherSP().saveBoolValue("newProcess",false);
                }

            }
        } catch (Exception e) {
            // Any exception from the network check or preferences is printed and swallowed, so
            // playback setup continues.
            e.printStackTrace();
        }

    }

    /**
     * 视频播放完成
     */
    public interface OnPlayCompleteListener {
        void playComplete();
    }
}
