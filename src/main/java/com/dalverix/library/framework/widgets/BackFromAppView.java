/*
 * Shows a clickable label that launches the app identified by a scheme tag. setFromAppTag stores
 * the tag and writes the matching app name into the label. A click looks up the package by the
 * lowercased tag and shows a toast if that app is not installed; otherwise it starts the app's
 * launch intent. While attached to a window, the view listens for app status changes and hides
 * itself when the app goes to the background. Exposure and clicks are reported through an event
 * service obtained from the router, when one is registered.
 */
package com.dalverix.library.framework.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.dalverix.library.framework.R;
import com.dalverix.library.framework.router.IBackFromAppBtnEvent;
import com.dalverix.library.framework.toast.DCToastUtils;
import com.dalverix.library.router.constant.DCAPPInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

public class BackFromAppView extends LinearLayoutCompat implements View.OnClickListener {
    private String sourceAppTag;
    private TextView mTextViewTitle;
    /**
     * Hides the view once the app goes to the background; onForeground is empty, so this class
     * never makes the view visible again.
     */
    private final Utils.OnAppStatusChangedListener mAppStatusListener = new Utils.OnAppStatusChangedListener() {
        @Override
        public void onForeground(Activity activity) {

        }

        @Override
        public void onBackground(Activity activity) {
            setVisibility(GONE);
        }
    };

    public BackFromAppView(Context context) {
        this(context, null);
    }

    public BackFromAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(this);
        // The background drawable depends on whether the host package equals one of the two fixed
        // names checked in isVTNApp.
        setBackgroundResource(isVTNApp() ? R.drawable.module_framework_abm_back_bg : R.drawable.module_framework_vtn_back_bg);
        // setFromAppTag uses mTextViewTitle, which is only assigned here, so the view has to be
        // inflated from XML with a child whose id is text.
        mTextViewTitle = findViewById(R.id.text);
        recordEventToLogger(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the status listener lasts only as long as
        // the view is in a window.
        AppUtils.registerAppStatusChangedListener(mAppStatusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppUtils.unregisterAppStatusChangedListener(mAppStatusListener);
        super.onDetachedFromWindow();
    }

    private void recordEventToLogger(boolean isExpose) {
        // ARouter returns null when no IBackFromAppBtnEvent provider is registered, and in that
        // case nothing is logged.
        IBackFromAppBtnEvent event = ARouter.getInstance().navigation(IBackFromAppBtnEvent.class);
        if (event == null) {
            return;
        }
        if (isExpose) {
            event.recordExpEvent();
        } else {
            event.recordClkEvent();
        }
    }

    public void setFromAppTag(String sourceAppTag) {
        // An empty tag is ignored, and any earlier tag and label are kept.
        if (TextUtils.isEmpty(sourceAppTag)) {
            return;
        }
        this.sourceAppTag = sourceAppTag;
        mTextViewTitle.setText(String.format("返回%s", DCAPPInfo.getAppNameByScheme(sourceAppTag.toLowerCase())));
    }

    @Override
    public void onClick(View view) {
        // The click is logged even when no tag is set and nothing is launched.
        recordEventToLogger(false);
        if (TextUtils.isEmpty(sourceAppTag)) {
            return;
        }
        String packageName = DCAPPInfo.getPackageNameByScheme(sourceAppTag.toLowerCase());
        if (!AppUtils.isAppInstalled(packageName)) {
            DCToastUtils.show(String.format("请先安装%s APP", DCAPPInfo.getAppNameByScheme(sourceAppTag.toLowerCase())));
            return;
        }
        Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        // an installed app may have no launcher activity
        if (launchIntent == null) {
            return;
        }
        // setFlags replaces whatever flags the package manager put on the intent; NEW_TASK is
        // needed because getContext() may not be an Activity.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(launchIntent);
    }

    private boolean isVTNApp() {
        if (TextUtils.equals(AppUtils.getAppPackageName(), "com.bravolin.app")) {
            return true;
        } else if (TextUtils.equals(AppUtils.getAppPackageName(), "com.vtn.intl.sea")) {
            return true;
        }
        return false;
    }
}
