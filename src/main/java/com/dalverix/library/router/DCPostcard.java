/*
 * Wraps an ARouter postcard built for one path, gathering string extras and an optional scheme
 * before navigating. navigation() lets ARouter resolve the path and relays arrival, lost and
 * interrupted outcomes to an optional RouterCallBack. When the route resolves to an
 * ICommonPageProvider, it then rebuilds the route as a url from scheme, path and extras and passes
 * that to doJump. Set the scheme and extras before navigating, because toUrl reads them at that
 * moment.
 */
package com.dalverix.library.router;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.library.router.bridge.RouterCallBack;
import com.dalverix.library.router.page.ICommonPageProvider;

/**
 * An ARouter postcard for one path. A screen route opens the screen; a route bound to an
 * {@link ICommonPageProvider} hands the provider the route as a url: the scheme (when set), the
 * path and the string extras as query, e.g. "abm://ACGIM/openCustomerService?entrance=x".
 */
public class DCPostcard {

    private final Postcard mPostcard;
    private String mScheme;

    DCPostcard(String path) {
        mPostcard = ARouter.getInstance().build(path);
    }

    public DCPostcard setScheme(String scheme) {
        mScheme = scheme;
        return this;
    }

    public DCPostcard withString(String key, String value) {
        mPostcard.withString(key, value);
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(final RouterCallBack callBack) {
        // With no callback, no NavCallback is passed at all, so lost or intercepted routes go
        // unreported to the caller.
        Object result = mPostcard.navigation(null, callBack == null ? null : new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                callBack.onArrival(postcard);
            }

            @Override
            public void onLost(Postcard postcard) {
                // A route ARouter cannot resolve is reported as "route address cannot be
                // resolved".
                callBack.handleException("路由地址无法解析");
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                // A route stopped by an interceptor is reported as "route was intercepted".
                callBack.handleException("路由被拦截");
            }
        });
        // For a provider route, ARouter returns the provider instance instead of starting a
        // screen, so the jump is made here.
        if (result instanceof ICommonPageProvider) {
            ((ICommonPageProvider) result).doJump(toUrl());
        }
        return result;
    }

    private String toUrl() {
        String base = TextUtils.isEmpty(mScheme) ? mPostcard.getPath() : mScheme + ":/" + mPostcard.getPath();
        Uri.Builder builder = Uri.parse(base).buildUpon();
        Bundle extras = mPostcard.getExtras();
        // Null values are skipped, and any other value becomes text through String.valueOf.
        // Uri.Builder encodes each key and value.
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value != null) {
                builder.appendQueryParameter(key, String.valueOf(value));
            }
        }
        return builder.build().toString();
    }
}
