/*
 * Bottom sheet that guides sharing while a resource downloads. It shows a status line with an
 * icon, an optional copy-text section, a button that opens another app's launcher screen, and a
 * dismiss button. setTipContent, setDownStatus, setVideoType and setOnlyImage only store values
 * that onCreate reads, so they must be called before the first show. After that, downloadComplete
 * and downloadError update the icon and status text in place.
 */
package com.bravolin.material.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravolin.material.R;

/**
 * 分享步骤提示框
 */
public class ShareStepBottomPopup extends Dialog {

    private Context context;
    private LinearLayout ll_copyTips;
    private String tipContent;
    private TextView tv_resourceComplete, tv_second_tip;
    private ImageView img_loadComplete;
    private boolean videoType;
    private boolean onlyImage;
    /**
     * Holds one of the DownStatus values. Its default of 0 makes onCreate start the spinning
     * downloading state.
     */
    private int downStatus;

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    /**
     * These are implicitly public static final ints. A value outside 0 to 2 leaves the icon and
     * text colour as the layout defines them.
     */
    public interface DownStatus {
        int downloading = 0;
        int downloadComplete = 1;
        int downloadError = 2;
    }

    public ShareStepBottomPopup(Context context) {
        this(context, R.style.module_material_dialogStyle);
    }

    private ShareStepBottomPopup(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_material_center_sheet);
        // 获取Dialog的窗口，并改变布局
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        tv_second_tip = findViewById(R.id.tv_second_tip);
        ll_copyTips = findViewById(R.id.ll_copyTips);
        tv_resourceComplete = findViewById(R.id.tv_resourceComplete);
        img_loadComplete = findViewById(R.id.img_loadComplete);
        // A null tip shows the fixed placeholder text.
        tv_resourceComplete.setText(tipContent == null ? "提示文案" : tipContent);
        if (videoType) {
            tv_second_tip.setText("粘贴文字/上传视频");
        }
        // The intent targets a fixed package and launcher activity, and FLAG_ACTIVITY_NEW_TASK
        // lets it start from a non-Activity context. If that app is missing, a toast is shown and
        // the sheet stays open.
        findViewById(R.id.ll_openWeChat).setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cn);
                context.startActivity(intent);
                dismiss();
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.tv_shareDismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only-image mode hides the copy-text section.
        if (onlyImage) {
            ll_copyTips.setVisibility(View.GONE);
        } else {
            ll_copyTips.setVisibility(View.VISIBLE);
        }
        if (downStatus == DownStatus.downloading) {
            runImageAnimation();
            setDownloadingColor();
        } else if (downStatus == DownStatus.downloadComplete) {
            cancelImageAnimation();
            setCompleteColor();
        } else if (downStatus == DownStatus.downloadError) {
            cancelImageAnimation();
            setErrorColor();
        }
    }

    public void setVideoType(boolean videoType) {
        this.videoType = videoType;
    }

    public void setOnlyImage(boolean onlyImage) {
        this.onlyImage = onlyImage;
    }

    /**
     * Must run after onCreate, since img_loadComplete is dereferenced without a check. The linear
     * interpolator keeps the rotation speed constant instead of easing at each cycle's ends.
     */
    public void runImageAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        img_loadComplete.startAnimation(animation);
    }

    public void cancelImageAnimation() {
        if (img_loadComplete != null) {
            img_loadComplete.clearAnimation();
        }
    }

    /**
     * Stops the spin, then switches icon and colour. It re-applies tipContent, so a caller can set
     * a new message first. onCreate must have run, because setCompleteColor reaches the views
     * without null checks.
     */
    public void downloadComplete() {
        cancelImageAnimation();
        setCompleteColor();
        if (tv_resourceComplete != null) {
            tv_resourceComplete.setText(tipContent);
        }
    }

    public void downloadError() {
        cancelImageAnimation();
        setErrorColor();
        if (tv_resourceComplete != null) {
            tv_resourceComplete.setText(tipContent);
        }
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    /**
     * Like the other colour setters, this needs the views that exist only after onCreate.
     */
    public void setDownloadingColor() {
        tv_resourceComplete.setTextColor(context.getResources().getColor(R.color.module_material_base_D2D2D2));
    }

    public void setCompleteColor() {
        tv_resourceComplete.setTextColor(context.getResources().getColor(R.color.module_material_base_333333));
        img_loadComplete.setImageResource(R.drawable.share_download_complete);
    }

    public void setErrorColor() {
        tv_resourceComplete.setTextColor(context.getResources().getColor(R.color.module_material_base_EF2B2E));
        img_loadComplete.setImageResource(R.drawable.share_download_image_error);
    }
}
