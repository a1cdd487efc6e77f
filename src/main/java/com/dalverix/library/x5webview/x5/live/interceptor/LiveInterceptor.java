/*
 * ARouter interceptor that redirects navigation to "/web/native" onto a live page route when its
 * "link" extra contains "_acg_live=1". The route is chosen by API level, and the original extras
 * are carried over. All other navigation continues unchanged.
 */
package com.dalverix.library.x5webview.x5.live.interceptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;

public class LiveInterceptor implements IInterceptor {
    public static final String LIVE_PAGE_PATH = "/web/live";
    public static final String LIVE_PAGE_PATH_API_29 = "/web/live_api_29";
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String h5Url = getJumpH5Url(postcard);
        if ("/web/native".equals(postcard.getPath()) && !TextUtils.isEmpty(h5Url) && h5Url.contains("_acg_live=1")) {
            // The original navigation is cancelled first; the new one passes through interceptors
            // again but its path is not "/web/native", so it continues without looping.
            callback.onInterrupt(new RuntimeException("Redirect to live"));
            ARouter.getInstance().build(getLivePath()).with(postcard.getExtras()).navigation();
        } else {
            callback.onContinue(postcard);
        }
    }

    private String getLivePath() {
        // API 30 and above go to LIVE_PAGE_PATH; API 29 and below go to LIVE_PAGE_PATH_API_29.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return LIVE_PAGE_PATH;
        } else {
            return LIVE_PAGE_PATH_API_29;
        }
    }

    private String getJumpH5Url(Postcard postcard) {
        // Null when there are no extras or no "link", which makes process continue the original
        // route.
        if (postcard.getExtras() == null) return null;
        return postcard.getExtras().getString("link");
    }
}
