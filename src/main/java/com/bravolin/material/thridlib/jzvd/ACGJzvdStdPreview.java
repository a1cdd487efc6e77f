/*
 * A JzvdStd player with this module's own layout. It forwards every touch and automatic completion
 * to optional listeners, and it shows nothing when the Wi-Fi check is reached.
 */
package com.bravolin.material.thridlib.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.bravolin.material.R;

public class ACGJzvdStdPreview extends JzvdStd {
    public ACGJzvdStdPreview(Context context) {
        super(context);
    }

    public ACGJzvdStdPreview(Context context, AttributeSet attrs) {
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
    public int getLayoutId() {
        // Replaces the library's default layout, so the view ids that the base class looks up must
        // exist in this one.
        return R.layout.module_material_jz_layout_std;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Fires on each touch event, not only on clicks, before the base class handles it.
        if (mOnJZoclickLIstener != null) {
            mOnJZoclickLIstener.onJzoclick();
        }
        return super.onTouch(v, event);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();

        // Called only after the base completion handling has run.
        if (mCompleteListener != null) {
            mCompleteListener.playComplete();
        }
    }

    public interface OnPlayCompleteListener {
        void playComplete();
    }

    /**
     * Left empty, so this player never shows a Wi-Fi warning of any kind.
     */
    @Override
    public void showWifiDialog() {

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
