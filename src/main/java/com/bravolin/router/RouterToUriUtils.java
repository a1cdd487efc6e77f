package com.bravolin.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_user.UserSp;
import com.bravolin.router.constants.SchemaConstant;
import com.dalverix.library.router.provider.IABMMultipleIntentProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class RouterToUriUtils {

    private static RouterToUriUtils sInstance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists.
     */
    public static RouterToUriUtils getInstance() {
        if (sInstance == null) {
            synchronized (RouterToUriUtils.class) {
                if (sInstance == null) {
                    sInstance = new RouterToUriUtils();
                }
            }
        }
        return sInstance;
    }

    public boolean intentToUri(Context context, Uri uri) {
        if (uri == null) return false;

        String scheme = uri.getScheme();
        // Web links return false at once; a null or unknown scheme also reaches the final false.
        if (TextUtils.equals(scheme, SchemaConstant.HTTP) ||
                TextUtils.equals(scheme, SchemaConstant.HTTPS)) {
            return false;
        } else if (TextUtils.equals(scheme, SchemaConstant.ABM)) {
            String authority = uri.getHost();
            if (authority != null) {
                authority = authority.trim();
            }
            // Only the host "router", after trimming, is handled; any other abm host falls through
            // to false.
            if ("router".equals(authority)) {
                Map<String, String> params = new HashMap<>();
                String p = uri.getQueryParameter("p");
                String f = uri.getQueryParameter("f");
                String b = uri.getQueryParameter("b");
                // f and b are forwarded only when non-empty, so the provider sees at most these
                // two keys.
                if (!TextUtils.isEmpty(f)) {
                    params.put("f", f);
                }
                if (!TextUtils.isEmpty(b)) {
                    params.put("b", b);
                }
                if (!TextUtils.isEmpty(p)) {
                    // 区分登录
                    UserSp spUtils = SPFactory.createUserSP();
                    // Starts as logged out, so a null user store also takes the caching branch.
                    boolean isLogin = false;
                    if (spUtils != null) {
                        isLogin = spUtils.isLogin();
                    }

                    try {
                        // getQueryParameter has already decoded p once, so this second pass turns
                        // a doubly encoded %252Fa into /a; a malformed escape throws
                        // IllegalArgumentException, caught below.
                        String path = URLDecoder.decode(p, "UTF-8");
                        if (isLogin) {
                            IABMMultipleIntentProvider service = RouterHelper.getInstance().findRouterServer(IABMMultipleIntentProvider.class);
                            service.executeIntent(context, path, params);
                            return true;
                        } else {
                            // 缓存下来， 登录的时候拿出来使用
                            SPFactory.createOtherSP().saveValue("router_to_uri", uri.toString());
                            return false;
                        }
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }
}
