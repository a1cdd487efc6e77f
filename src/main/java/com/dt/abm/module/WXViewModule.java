/*
 * Renders a Weex component's host view into a white-backed bitmap and then handles it according to
 * the shareType option. For "session" or "timeline" it hands the bitmap to the share SDK. For
 * "oss" it uploads the bitmap to cloud storage and reports the URL and size to the JS callback.
 * For any other value it saves the bitmap to storage after a storage-permission check. The module
 * registers itself as the share listener, so only share failures reach the user, as a toast. A
 * separate JS method forwards page error parameters to the log uploader under the "WEEX" tag.
 */
package com.dt.abm.module;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.dalverix.library.cloud.bean.CloudFileBean;
import com.dalverix.library.cloud.callback.CloudCallBack;
import com.dalverix.library.cloud.enums.ValidPeriod;
import com.dalverix.library.cloud.manager.CloudTransManager;
import com.dalverix.library.errpage.utils.UploadLogUtils;
import com.dalverix.library.filemanager.permission.PermissionManager;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.sdk.wechat.sharekit.reconstruction.OnShareListener;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.dt.abm.R;
import com.dt.abm.utils.SDFileUtil;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.component.WXComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Weex module exposed to JS. It is also the OnShareListener given to each share builder, so share
 * outcomes come back to the listener methods below.
 */
public class WXViewModule extends WXSDKEngine.DestroyableModule implements OnShareListener {

    /**
     * Runs on the UI thread because it reads the host view's size and draws it. The progress
     * callback is invoked only on the "oss" branch; every other path, including early returns,
     * gives JS no reply.
     */
    @JSMethod(uiThread = true)
    public void viewToImageView(final Map<String, String> options, final JSCallback progress) {
        String ref = options.get("ref");
        if (TextUtils.isEmpty(ref)) {
            return;
        }
        // A missing ref, an unknown component or a component with no host view ends the call
        // silently.
        WXComponent component = findComponent(ref);
        if (component == null || component.getHostView() == null) {
            return;
        }
        String shareType = options.get("shareType");
        String appId = options.get("appId");
        try {
            // Any exception from rendering or from the branches below is only printed, and JS gets
            // no callback.
            final Bitmap mBitmap = viewConversionBitmap(component.getHostView());
            if (mBitmap == null) {
                return;
            }
            // The "session" and "timeline" branches build identical share requests except for the
            // WX type value. setWxAppId is called only when appId is non-empty.
            if (TextUtils.equals(shareType, "session")) {
                WXManager.Builder builder = WXManager.getInstance().builder();
                if (EmptyUtil.isNotEmpty(appId)) {
                    builder.setWxAppId(appId);
                }
                builder.setOnShareListener(this);
                builder.setBitmap(mBitmap).setShareType(4099)
                        .setWXType(4352)
                        .share();
            } else if (TextUtils.equals(shareType, "timeline")) {
                WXManager.Builder builder = WXManager.getInstance().builder();
                if (EmptyUtil.isNotEmpty(appId)) {
                    builder.setWxAppId(appId);
                }
                builder.setOnShareListener(this);
                builder.setBitmap(mBitmap).setShareType(4099)
                        .setWXType(4353)
                        .share();
            } else if (TextUtils.equals(shareType, "oss")) {
                uploadFile(mBitmap, progress);
            } else {
                // Any other shareType, including null, saves to storage. Nothing happens when the
                // context is not an Activity, because PermissionManager is built from one.
                if (mWXSDKInstance.getContext() instanceof Activity) {
                    PermissionManager permissionManager = new PermissionManager((Activity) mWXSDKInstance.getContext());
                    permissionManager.storagePermissionIntercept(() -> {
                        // The save runs only once the permission interceptor invokes this lambda.
                        // The toast appears only if the returned file exists.
                        File file = SDFileUtil.saveBitmapFile(mBitmap);
                        if (file.exists()) {
                            ToastUtils.show(R.string.base_save_to_album);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The bitmap matches the view's current width and height, so a view not yet laid out, with a
     * zero size, makes createBitmap throw; the caller's catch absorbs that. The canvas is filled
     * with white before drawing, so transparent regions come out white.
     */
    private Bitmap viewConversionBitmap(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        v.draw(c);
        return b;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onShareSuccess(int shareType) {

    }

    /**
     * Only failures are shown to the user; success and cancel are ignored.
     */
    @Override
    public void onShareFailed(int shareType, String err) {
        ToastUtils.show(err);
    }

    @Override
    public void onCancelShare(int shareType, String err) {

    }

    /**
     * Saves the bitmap to a file and uploads that single path with a permanent validity period.
     * finish treats the upload as a success only when successFiles is non-empty and its size
     * equals paths.size(), which here is 1. On success JS gets result "success" with data
     * {imageUrl, width, height}. Otherwise it gets result "faild" with a fixed failure text as
     * data.
     */
    private void uploadFile(Bitmap bitmap, final JSCallback callback) {
        if (bitmap == null) {
            return;
        }
        File file = SDFileUtil.saveBitmapFile(bitmap);
        final ArrayList<String> paths = new ArrayList<>(1);
        paths.add(file.getAbsolutePath());
        CloudTransManager.getInstance().uploadImages(paths, ValidPeriod.PERMANENT, new CloudCallBack() {
            @Override
            public void progress(int currentProgress) {

            }

            @Override
            public void finish(List<CloudFileBean> successFiles, List<CloudFileBean> failFiles) {
                if (EmptyUtil.isNotEmpty(successFiles) && successFiles.size() == paths.size()) {
                    CloudFileBean cloudFileBean = successFiles.get(0);
                    Map<String, Object> sendMap = new HashMap<>(2);
                    Map<String, Object> dataMap = new HashMap<>(3);
                    dataMap.put("imageUrl", cloudFileBean.getFileUrl());
                    dataMap.put("width", cloudFileBean.getWidth());
                    dataMap.put("height", cloudFileBean.getHeight());
                    sendMap.put("data", dataMap);
                    sendMap.put("result", "success");
                    callback.invoke(sendMap);
                } else {
                    Map<String, Object> sendMap = new HashMap<>(2);
                    sendMap.put("data", "分享失败");
                    sendMap.put("result", "faild");
                    callback.invoke(sendMap);
                }
            }
        });
    }

    /**
     * 页面异常日志收集
     *
     * @param params 数据参数
     */
    @JSMethod(uiThread = false)
    public void monitorPageError(Map<String, String> params) {
        if (EmptyUtil.isEmpty(params)) {
            return;
        }
        // Runs off the UI thread. Null or empty params are dropped; otherwise the map is passed
        // unchanged to the log uploader tagged "WEEX".
        UploadLogUtils.getInstance().uploadLog("WEEX", params);
    }
}
