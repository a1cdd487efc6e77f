/*
 * Shows a bottom sheet with one tappable text, labelled from the constructor, that forwards taps
 * to an optional listener. The label is applied in onCreate once the base class has built the
 * layout. A tap does not close the sheet, so the listener decides what happens next.
 */
package com.bravolin.material.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravolin.material.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 引导页
 */
public class GuideCustomPopup extends BottomPopupView implements View.OnClickListener {
    private TextView tv_guide_next;
    private String guideTitle;
    private Context context;
    private onTvClickListener mOnTvClickListener;

    public GuideCustomPopup(@NonNull Context context, String guideTitle) {
        super(context);
        this.context = context;
        this.guideTitle = guideTitle;

    }

    /**
     * Relabels the button after creation. Call it only after onCreate has looked up the view,
     * since the field is null before that.
     */
    public void setTv_guide_next(String title) {
        tv_guide_next.setText(title);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_guide_bottom_sheet;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_guide_next = findViewById(R.id.tv_guide_next);
        tv_guide_next.setOnClickListener(this);
        tv_guide_next.setText(guideTitle);
    }

    /**
     * 创建淡入淡出动画（未启动）
     */
    public void enterAnimation(View view) {
        Animation fadeInAnim = new AlphaAnimation(0, 1);
        fadeInAnim.setDuration(600);
        fadeInAnim.setFillAfter(true);
        Animation fadeOutAnim = new AlphaAnimation(1, 0);
        fadeOutAnim.setDuration(600);
        fadeOutAnim.setFillAfter(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_guide_next) {
            // Taps are ignored until a listener is registered.
            if (mOnTvClickListener != null) {
                mOnTvClickListener.onTvClick();
            }
        }
    }

    //定义回调接口
    public interface onTvClickListener {
        void onTvClick();
    }

    /**
     * The listener is read at tap time, so it can be set before or after the popup is shown.
     */
    public void setOnTvClickListener(onTvClickListener onTvClickListener) {
        this.mOnTvClickListener = onTvClickListener;
    }

}
