/*
 * Shows a progress dialog with a circular progress bar and a confirm button, configured through
 * chained setters before it is shown. The setters only store values, and initView applies them
 * when onCreate builds the layout. setProgress works before or after that, and it throttles
 * redraws below the maximum to one per 150 ms except at 99.
 */
package com.bravolin.material.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravolin.material.R;
import com.bravolin.material.ui.view.CustomCircleProgressBar;
import com.dalverix.library.framework.utils.LogUtils;
import com.blankj.utilcode.util.ActivityUtils;

/**
 * 进度弹窗
 */
public class PublishProDialog extends Dialog {
    private CustomCircleProgressBar material_circleProgress;
    private int maxProgress = 100;
    private int progress = 0;
    private long currentTimeMillis = 0;
    private static final int CHANGE_PROGRESS_UPDATE = 150;
    private boolean cancelable = true;
    private CharSequence confirmText;
    private OnPositiveClickListener onPositiveClickListener;

    public PublishProDialog(Context context) {
        super(context, R.style.module_material_CommonDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_material_dialog_common_progress);
        initView();
    }

    private void initView() {
        material_circleProgress = findViewById(R.id.material_circleProgress);
        material_circleProgress.setMaxProgress(maxProgress);
        material_circleProgress.setProgress(progress);
        TextView tvPositive = findViewById(R.id.tv_confirm);
        tvPositive.setText(confirmText);
        // When cancelable is false the confirm button gets no listener. The button never dismisses
        // by itself, so the listener receives the dialog in order to close it.
        if (cancelable) {
            tvPositive.setOnClickListener(v -> {
                if (onPositiveClickListener != null) {
                    onPositiveClickListener.onClick(this);
                }
            });
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Before the view exists the value is only stored, and initView draws it on creation.
        if (material_circleProgress != null) {
            LogUtils.d("-----progress", "setProgress-currentTimeMillis:" + currentTimeMillis);
            if (progress < maxProgress) {
                long time = System.currentTimeMillis();
                LogUtils.d("-----progress", "setProgress-time:" + time);
                // 限制刷新频率，进度为 99 时总是刷新
                if ((time - currentTimeMillis < CHANGE_PROGRESS_UPDATE)
                        && progress != 99) {
                    return;
                }
                material_circleProgress.setProgress(progress);
                currentTimeMillis = time;
                LogUtils.d("-----progress", "" + progress + "====time:" + currentTimeMillis);
            } else {
                // Values at or above the maximum are drawn as the maximum and do not move the
                // redraw mark.
                material_circleProgress.setProgress(maxProgress);
            }
        }
    }

    /**
     * Both initView and the comparison in setProgress read this value. A change after creation
     * does not reach the progress view's own maximum.
     */
    public PublishProDialog setMaxProgress(int max) {
        this.maxProgress = max;
        return this;
    }

    public PublishProDialog setPositiveText(CharSequence positiveText) {
        this.confirmText = positiveText;
        return this;
    }


    public PublishProDialog isCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PublishProDialog setOnPositiveClickListener(OnPositiveClickListener callBack) {
        onPositiveClickListener = callBack;
        return this;
    }

    @Override
    public void show() {
        // Showing is skipped when the context's activity is no longer alive.
        if (ActivityUtils.isActivityAlive(getContext())) {
            super.show();
        }
    }

    /**
     * 创建一个确定接口监听器
     */
    public interface OnPositiveClickListener {
        void onClick(Dialog dialog);
    }

}
