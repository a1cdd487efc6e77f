/*
 * Handles a JSON message from the Weex page whose type is "download_url". It reads data.url and an
 * optional data.rename, checks external storage permission on Android M and later, and downloads
 * the file while a progress dialog shows on the top activity. The result goes back through the JS
 * callback as result "1" on success or "-1" on failure. Download errors also carry the
 * downloader's message under "msg". Messages of any other type are ignored without a callback.
 */
package com.dt.abm.module.hybrid;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.PermissionCompatUtils;
import com.dalverix.library.permission.listener.PermissionListener;
import com.dalverix.library.weex.module.hybrid.BaseMessageModule;
import com.dt.abm.ui.activity.base.BaseActionActivity;
import com.dt.abm.ui.activity.base.BaseWxActivity;
import com.dt.abm.utils.FileDownloadHelper;
import com.dt.abm.utils.SDDialogProgress;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文件下载工具类
 * 1、文件区分类型  type:"download_url"
 * 2、文件信息
 * data
 * url: 下载文件路径
 * rename: 文件重命名 （选传）注意后缀名，如：111.tsq
 */
public class DownLoadModule extends BaseMessageModule {

    public static final int SAVE_FILE_PERMISSION = 0x56;

    /**
     * Any exception while parsing, such as a non-JSON message or a missing type or url, falls into
     * the catch, which reports result "-1".
     */
    @Override
    public void doActionWithMessage(String message, final JSCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String type = jsonObject.getString("type");
            if (TextUtils.equals(type, "download_url")) {
                JSONObject msgObject = jsonObject.optJSONObject("data");
                final String url = msgObject.getString("url");
                String rename = "";
                // rename stays empty when the key is absent and is passed unchanged to
                // FileDownloadHelper.
                if (msgObject.has("rename")) {
                    rename = msgObject.getString("rename");
                }
                // An empty url returns without invoking the callback.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Context context = mWXSDKInstance.getContext();
                // Only a BaseActionActivity host may download. Any other context gets result "-1"
                // immediately.
                if (context instanceof BaseActionActivity) {
                    // Below M there are no runtime permissions, so the download starts directly.
                    // On denial nothing happens and the callback is never invoked.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // A final copy lets the anonymous listener capture the value, since rename
                        // itself was reassigned above.
                        final String rename1 = rename;
                        PermissionCompatUtils.hasExternalStoragePermission(context, new PermissionListener() {
                            @Override
                            public void granted() {
                                downloadFile(url, rename1, callback);
                            }

                            @Override
                            public void denied() {

                            }
                        });
                    } else {
                        downloadFile(url, rename, callback);
                    }
                } else {
                    if (callback != null) {
                        Map<String, Object> sendMap = new HashMap<>();
                        sendMap.put("result", "-1");
                        callback.invoke(sendMap);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (callback != null) {
                Map<String, Object> sendMap = new HashMap<>();
                sendMap.put("result", "-1");
                callback.invoke(sendMap);
            }
        }
    }

    private void downloadFile(String url, String rename, final JSCallback callback) {
        // The dialog and toasts attach to the top activity of the UI stack, which may differ from
        // the Weex context. If that activity is finishing or absent, the download never starts and
        // JS gets no callback.
        final Activity activity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }
        final SDDialogProgress progressDialog = new SDDialogProgress(activity);
        progressDialog.setTextMsg("请稍候...");
        progressDialog.show();
        // The animation start is posted to the view's queue, so it runs on a later UI pass after
        // show() has put the dialog on screen.
        progressDialog.getImage().post(() -> progressDialog.getImageAnim().start());
        FileDownloadHelper.downloadFile(url, rename, new FileDownloadHelper.OnDownLoadListener() {
            @Override
            public void onCompleted(String saveFilePath) {
                // Each listener method first checks the activity. Once the page has finished, the
                // dialog is left as is and JS receives nothing.
                if (CommonUtil.pageIsFinished(activity)) {
                    return;
                }
                progressDialog.dismiss();
                if (activity instanceof BaseWxActivity) {
                    ((BaseWxActivity) activity)
                            .showSuccessToast("下载成功,已保存到" + saveFilePath);
                }
                if (callback != null) {
                    Map<String, Object> sendMap = new HashMap<>();
                    sendMap.put("result", "1");
                    callback.invoke(sendMap);
                }
            }

            @Override
            public void onProgress(float progress, int total, int cachedSizes) {
                if (CommonUtil.pageIsFinished(activity)) {
                    return;
                }
                // progress is treated as a fraction and the cast truncates. For example, 0.375
                // becomes 37.5, which displays as "37%".
                progressDialog.setTextMsg("当前下载 " + (int) (progress * 100) + "%");
            }

            @Override
            public void onError(int errorCode, String message) {
                if (CommonUtil.pageIsFinished(activity)) {
                    return;
                }
                progressDialog.dismiss();
                if (activity instanceof BaseWxActivity) {
                    ((BaseWxActivity) activity)
                            .showErrToast("下载失败");
                }
                // The failure reply carries the downloader's message under "msg" alongside result
                // "-1".
                if (callback != null) {
                    Map<String, Object> sendMap = new HashMap<>();
                    sendMap.put("result", "-1");
                    sendMap.put("msg", message);
                    callback.invoke(sendMap);
                }
            }
        });
    }
}
