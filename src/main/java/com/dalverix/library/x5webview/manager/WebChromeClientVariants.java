/*
 * Connects a web page's requests for media resources to Android runtime permissions. Each request
 * is handled inside a task posted to the UI thread. If the first requested resource is audio
 * capture, the RECORD_AUDIO permission is requested, and the result grants or denies the page. Any
 * other first resource is denied at once.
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

public class WebChromeClientVariants extends WebChromeClient {

    /**
     * Context from which the runtime permission prompt is started.
     */
    private Context mContext;

    public WebChromeClientVariants(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] resources = request.getResources();
                // Only the first resource decides the outcome, so a request for audio then video
                // follows the audio case. An empty array leaves the request neither granted nor
                // denied.
                if (resources.length > 0) {
                    String permission = resources[0];
                    Log.d("WebView请求授权", permission);
                    switch (permission.trim()) {
                        case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                            DCPermissionUtil.request(mContext, new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionListener() {
                                @Override
                                public void granted() {
                                    // Grants audio capture alone, even if the page asked for more
                                    // resources.
                                    request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                                    request.getOrigin();
                                    Log.d("WebView请求授权", "麦克风权限已授权");
                                }

                                @Override
                                public void denied() {
                                    Log.d("WebView请求授权", "麦克风权限被拒绝");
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
