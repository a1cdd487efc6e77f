/*
 * Answers web page permission requests by asking the app for the matching Android runtime
 * permission and then granting or denying the page. onPermissionRequest moves to the UI thread
 * through ThreadUtils and reads the first requested resource. For audio capture it asks
 * DCPermissionUtil for RECORD_AUDIO, and that listener's granted and denied callbacks answer the
 * page. Any other first resource is denied at once.
 */
package com.dalverix.library.x5webview.manager;

import android.Manifest;
import android.content.Context;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.permission.listener.PermissionListener;
import com.blankj.utilcode.util.ThreadUtils;

public class ACGWebChromeClient extends WebChromeClient {
    /**
     * Context handed to DCPermissionUtil when it asks the user for RECORD_AUDIO.
     */
    private Context mContext;

    public ACGWebChromeClient(Context context) {
        mContext = context;
    }
    //权限
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With an empty resource array, neither grant nor deny is called on the request.
                if (request.getResources().length > 0) {
                    // The value is trimmed before the switch, so surrounding whitespace still
                    // matches RESOURCE_AUDIO_CAPTURE.
                    String micrphoneType = request.getResources()[0];
                    Log.d("WebView请求授权", micrphoneType);
                    // Only the first requested resource is checked, and only audio capture is
                    // handled; a request for any other resource is denied here.
                    switch (micrphoneType.trim()) {
                        case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                            DCPermissionUtil.request(mContext, new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionListener() {
                                @Override
                                public void granted() {
                                    // Grants only audio capture once RECORD_AUDIO is held.
                                    request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                                    request.getOrigin();
                                    Log.d("WebView请求授权", "麦克风权限已授权");
                                }

                                @Override
                                public void denied() {
                                    Log.d("WebView请求授权", "麦克风权限被拒绝");
                                    // A refused RECORD_AUDIO prompt denies the whole page request,
                                    // not just audio.
                                    request.deny();
                                }
                            });
                            break;
                        default:
                            request.deny();
                            break;
                    }
                }
            }
        });

    }
}
