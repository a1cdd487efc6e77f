package com.dt.abm.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bravolin.router.RouterHelper;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.permission.listener.PermissionListener;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.x5webview.x5.LinkHandler;
import com.dt.abm.R;
import com.dt.abm.ui.splash.SplashActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class ConsoleToolActivity extends BaseBuriedPointLinkActivity implements View.OnClickListener {

    private JzvdStd mJzvdstd;
    private final int REQUEST_QR_CODE = 100;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_console_tool;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_scan)).setOnClickListener(this);
        // The inline player is hidden by each successful scan and shown again only for an ".mp4"
        // link.
        mJzvdstd = findViewById(R.id.jzvdstd);
    }

    @Override
    public Object initPresenter() {
        return null;
    }


    @Override
    public void onClick(View view) {
        // Only the scan button is handled; other ids fall through without effect.
        switch (view.getId()) {
            case R.id.tv_scan:
                // The scan starts only from the granted callback; on denial a toast asks the user
                // to enable the camera permission.
                DCPermissionUtil.request(this, new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
                    @Override
                    public void granted() {
                        initScan();
                    }

                    @Override
                    public void denied() {

                        ToastUtils.show("请打开相机权限");
                    }
                });
                break;
        }
    }

    private void initScan() {
        // The scan result comes back through onActivityResult; the prompt is empty and the beep is
        // off.
        IntentIntegrator integrator = new IntentIntegrator(ConsoleToolActivity.this);
        integrator.setCaptureActivity(ScanActivity.class);
        integrator.setPrompt("");
        integrator.setBeepEnabled(false);
        integrator.initiateScan();
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back key, for example to leave full screen, the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing preview when the screen goes to the background.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; on success the player is hidden first, so an
        // earlier video disappears before the new result is handled.
        if (resultCode == Activity.RESULT_OK) {
            mJzvdstd.setVisibility(View.GONE);
            //处理扫描结果
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                String uri = result.getContents();
                // An empty scan does nothing.
                if (TextUtils.isEmpty(uri)) {

                } else if (uri.startsWith("http") || uri.startsWith("https")) {
                    try {
                        if (uri.endsWith(".mp4")) {
                            mJzvdstd.setVisibility(View.VISIBLE);
                            mJzvdstd.setUp(uri, "测试视频");
                            mJzvdstd.startVideo();
                            return;
                        }
                        RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(this, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (uri.startsWith("abm://cms/preview")) {
                    RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(this, uri);
                } else if (uri.startsWith("abm://")) {
                    if (uri.contains("resource/preview")) {
                        LogUtils.i("xxxxxxxx", uri);
                        String pageCode = LinkHandler.getInstance().getQueryParams(uri, "pageCode");
                        String resourceId = LinkHandler.getInstance().getQueryParams(uri, "resourceId");
                        String contentPutId = LinkHandler.getInstance().getQueryParams(uri, "contentPutId");

                        LogUtils.i("xxxxxxxx", "" + pageCode);
                        LogUtils.i("xxxxxxxx", "" + resourceId);
                        LogUtils.i("xxxxxxxx", "" + contentPutId);
                        // Workbench and study previews open MainActivity with type "resource"; a
                        // missing id is sent as an empty string.
                        if ("abm_workbench".equals(pageCode) || "abm_study".equals(pageCode)) {

                            Intent intent = new Intent(ConsoleToolActivity.this, MainActivity.class);
                            intent.putExtra("preview", true);
                            intent.putExtra("type", "resource");
                            intent.putExtra("pageCode", pageCode);
                            intent.putExtra("resourceId", resourceId == null ? "" : resourceId);
                            intent.putExtra("contentPutId", contentPutId == null ? "" : contentPutId);
                            startActivity(intent);

                        } else if ("operator".equals(pageCode)) {
                            // The operator preview is opened only when both ids are present;
                            // otherwise nothing happens.
                            if (resourceId != null && contentPutId != null) {
                                String weexUrl = "weex://home/businessCenter.weex.js?resourcePreview=1&pageCode=" + pageCode + "&preResourceId=" + resourceId + "&contentPutId=" + contentPutId;
                                RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(this, weexUrl);
                            }
                        } else if ("abm_personal".equals(pageCode)) {
                            // A missing resourceId or contentPutId is passed as an empty string in
                            // the weex URL.
                            String weexUrl = "weex://personalCenter/personalCenterIndex.weex.js?resourcePreview=1&pageCode=" + pageCode + "&preResourceId=" + (resourceId == null ? "" : resourceId) + "&contentPutId=" + (contentPutId == null ? "" : contentPutId);
                            RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(this, weexUrl);
                        } else if ("abm_screen".equals(pageCode)) {
                            // The screen preview goes to SplashActivity without a "type" extra.
                            // Any pageCode not listed here opens nothing.
                            Intent intent = new Intent(ConsoleToolActivity.this, SplashActivity.class);
                            intent.putExtra("preview", true);
                            intent.putExtra("pageCode", pageCode);
                            intent.putExtra("resourceId", resourceId == null ? "" : resourceId);
                            intent.putExtra("contentPutId", contentPutId == null ? "" : contentPutId);
                            startActivity(intent);
                        }

                    } else if (uri.contains("calendar/preview")) {
                        Intent intent = new Intent(ConsoleToolActivity.this, MainActivity.class);
                        intent.putExtra("preview", true);
                        intent.putExtra("type", "calendar");
                        startActivity(intent);
                    } else {
                        CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(this, uri);
                    }
                } else {
                    RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(this, uri);
                }
            }
        }
    }

}
