/*
 * Builds a FrameLayout as the whole content and downloads the page's template on a worker thread
 * with a shared OkHttpClient. Back on the main thread it renders the template into a
 * WXSDKInstance, whose root view replaces the container's children in onViewCreated. The page
 * talks back through the public methods it calls (eventListener, eventResultListener, saveImg),
 * which store callbacks that onBackPressed and onRestart invoke later. Each lifecycle callback is
 * forwarded to the instance while it is non-null. onDestroy nulls it, so a download result that
 * arrives afterwards is dropped.
 */
package com.dt.abm.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dt.abm.R;
import com.dt.abm.model.ImageList;
import com.dt.abm.ui.activity.base.BaseWxActivity;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The Weex page screen (/weex/weex): fetches the bundle named by the "url" extra and renders it in a
 * WXSDKInstance. With the "intercept" extra "1" (or "true") the page handles the back key itself:
 * it hears {"type":"back"} on the callback it gave to eventListener.
 */
public class WXMainActivity extends BaseWxActivity implements IWXRenderListener {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_INTERCEPT = "intercept";

    /**
     * One client for every instance of this screen, made lazily on the first download's worker
     * thread; nothing shown here clears it.
     */
    private static OkHttpClient sClient;

    private WXSDKInstance mWXSDKInstance;
    private FrameLayout mContainer;
    private String mUrl;
    private JSCallback mEventCallback;
    private JSCallback mResultCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContainer = new FrameLayout(this);
        mContainer.setId(R.id.app_weex_container);
        setContentView(mContainer);
        mUrl = getIntent().getStringExtra(EXTRA_URL);
        mWXSDKInstance = new WXSDKInstance(this);
        // The render listener is registered before loadPage starts, so onViewCreated and
        // onException are heard for the first render.
        mWXSDKInstance.registerRenderListener(this);
        mWXSDKInstance.onActivityCreate();
        loadPage();
    }

    @Override
    public String getModuleId() {
        if (TextUtils.isEmpty(mUrl)) {
            return "";
        }
        String path = Uri.parse(mUrl).getPath();
        return path == null ? mUrl : path;
    }

    public String getUrl() {
        return mUrl;
    }

    /** the buried-point page id: the id set through setWeexPage, else its bundle url */
    @Override
    public String getBpPageId() {
        return mPage != null && !TextUtils.isEmpty(mPage.getPage_id()) ? mPage.getPage_id() : mUrl;
    }

    @Override
    public String getBpPageName() {
        return mPage != null && mPage.getPage_name() != null ? mPage.getPage_name() : "";
    }

    private void loadPage() {
        if (TextUtils.isEmpty(mUrl)) {
            showErrToast(getString(R.string.app_no_found_page));
            return;
        }
        // The url is copied into a final local, so the worker thread works on the value it started
        // with.
        final String url = mUrl;
        new Thread(() -> {
            String content = null;
            try {
                if (sClient == null) {
                    sClient = new OkHttpClient();
                }
                // A synchronous call on the worker, and try-with-resources closes the response. A
                // non-2xx reply, a missing body or any exception leaves content null.
                try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        content = response.body().string();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String template = content;
            // Every path hops back to the main thread, failures included, so render can show the
            // load-failed toast when the template is null.
            runOnUiThread(() -> render(template));
        }).start();
    }

    private void render(String template) {
        // The download can finish after the screen is finishing or destroyed. onDestroy nulls
        // mWXSDKInstance, so either check drops the late result.
        if (isDeAttach() || mWXSDKInstance == null) {
            return;
        }
        if (TextUtils.isEmpty(template)) {
            showErrToast(getString(R.string.app_load_failed));
            return;
        }
        Map<String, Object> options = new HashMap<>();
        // The page's own url goes to the instance under BUNDLE_URL, beside the template and the id
        // from getModuleId.
        options.put(WXSDKInstance.BUNDLE_URL, mUrl);
        mWXSDKInstance.render(getModuleId(), template, options, null);
    }

    /** the page's listener for the screen's events (the back key when it intercepts it) */
    public void eventListener(JSCallback callback) {
        this.mEventCallback = callback;
    }

    /** the page's listener for its return from the app it opened (alipayPay): hears {"type":"resume"} once */
    public void eventResultListener(JSCallback callback) {
        this.mResultCallback = callback;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mResultCallback != null) {
            Map<String, Object> event = new HashMap<>(1);
            event.put("type", "resume");
            mResultCallback.invoke(event);
            // The callback is cleared after one call, so only the first restart after the page
            // registered is reported; the page must register again to hear the next one.
            mResultCallback = null;
        }
    }

    /** saves the pictures at the given addresses to the album */
    public void saveImg(List<String> images) {
        if (images == null || images.isEmpty()) {
            return;
        }
        List<ImageList> list = new ArrayList<>();
        for (String url : images) {
            ImageList image = new ImageList();
            image.setImg_url(url);
            list.add(image);
        }
        // The empty listener means the saved files are not reported back to the page; true asks
        // for the save hint.
        saveImageList(list, files -> {
        }, true);
    }

    @Override
    public void onBackPressed() {
        String intercept = getIntent().getStringExtra(EXTRA_INTERCEPT);
        // Both a registered callback and the intercept extra are needed. Without either, the
        // default back handling runs.
        if (mEventCallback != null && ("1".equals(intercept) || "true".equals(intercept))) {
            Map<String, Object> event = new HashMap<>(1);
            event.put("type", "back");
            // invokeAndKeepAlive keeps the callback usable, so every back press reaches the page
            // and the screen does not close by the back key while intercepting.
            mEventCallback.invokeAndKeepAlive(event);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Clearing first keeps only the newest root view if the instance reports a view more than
        // once.
        mContainer.removeAllViews();
        mContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Render errors show msg only; errCode is not used.
        showErrToast(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
            // With the instance nulled, the lifecycle forwards above and a late render do nothing.
            mWXSDKInstance = null;
        }
    }
}
