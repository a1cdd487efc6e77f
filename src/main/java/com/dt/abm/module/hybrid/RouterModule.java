/*
 * Routes a navigation request sent from a Weex page as JSON. The path in data.action loses any
 * scheme prefix and query string; query pairs and data.params go into a Bundle. The path is then
 * looked up in the router.yaml asset. A mapped class is created by reflection and, if it is a
 * BaseRouterModule, handles the path itself. Unmapped paths go to navigationRouter, which first
 * offers the raw URL to RouterUtil and otherwise navigates through ARouter, answering the JS
 * callback with an "ok" flag when the route is found or lost.
 */
package com.dt.abm.module.hybrid;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bravolin.buriedpoint.material.CommunityEventAnalyze;
import com.bravolin.router.RouterHelper;
import com.dalverix.library.router.page.ICommonPageProvider;
import com.dalverix.library.weex.module.hybrid.BaseMessageModule;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dt.abm.R;
import com.dt.abm.module.router.BaseRouterModule;
import com.dt.abm.router.util.RouterUtil;
import com.taobao.weex.bridge.JSCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.yaml.snakeyaml.Yaml;

/**
 * desc   : 模块跳转
 */
public class RouterModule extends BaseMessageModule {


    /**
     * Request code passed when the change-phone route is opened for a result from an Activity
     * context.
     */
    public static final int REQUEST_CHANGE_MOBILE = 0x0001;

    @Override
    public void doActionWithMessage(String message, JSCallback callback) {
        // Without an instance or context there are no assets to read, so the message is dropped
        // and the callback is never answered.
        if (mWXSDKInstance == null) {
            return;
        }
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        InputStream is = null;
        try {
            JSONObject json = new JSONObject(message);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                String action = data.optString("action", "");
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                // the unmodified action is handed on to the jump-url parser
                String rawAction = action;
                if (action.contains(":/")) {
                    String[] strings = action.split(":/", 2);
                    if (strings.length > 1 && !TextUtils.isEmpty(strings[1])) {
                        action = strings[1];
                    } else {
                        invoke(false, callback);
                        return;
                    }
                }
                Bundle mBundle = new Bundle();

                // For "/a/b?x=1&y=2" the action becomes "/a/b" and the Bundle is rebuilt from
                // "x=1&y=2". Because of this, attachParams must be added after this step or it
                // would be lost.
                if (action.contains("?")) {
                    StringBuilder sb = new StringBuilder(action);

                    int indexOf = action.indexOf("?");
                    action = sb.substring(0, indexOf);
                    mBundle = getBundle(sb.substring(indexOf + 1, sb.length()));
                }

                if (data.has("params")) {
                    JSONObject jsonParams = data.optJSONObject("params");
                    if (jsonParams != null) {
                        mBundle.putString("attachParams", jsonParams.toString());
                    }
                }

                is = mWXSDKInstance.getContext().getAssets().open("router.yaml");
                Yaml yaml2 = new Yaml();
                // The YAML file is read again for every message and maps bare route paths to class
                // names.
                HashMap<String, String> hashMap = yaml2.loadAs(is, HashMap.class);
                String packagePath = "";
                // Lookup needs an exact match on the stripped path, so a trailing slash or
                // different case falls through to ARouter.
                if (hashMap.containsKey(action)) {
                    packagePath = hashMap.get(action);
                    if (packagePath == null) {
                        return;
                    }
                    // The class needs a public no-argument constructor; any reflection failure
                    // ends in the catch below without answering the callback.
                    Class cls = Class.forName(packagePath);
                    Object o = cls.newInstance();
                    // An instance that is not a BaseRouterModule is ignored without any callback.
                    if (o instanceof BaseRouterModule) {
                        BaseRouterModule routerModule = (BaseRouterModule) o;
                        routerModule.doPathWithBundle(mWXSDKInstance, action, mBundle, callback);
                    }
                } else {
                    navigationRouter(rawAction, action, mBundle, callback);
                }
            }
        } catch (Exception e) {
            // JSON, asset and reflection errors are only printed, and the JS side gets no answer.
            e.printStackTrace();
        } finally {
            // The finally block closes the asset stream on every path taken after it was opened,
            // including the early return on a null mapping.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * message is the unmodified action URL and action is the bare path. When RouterUtil reports
     * that it handled the URL, no ARouter navigation happens and the callback is not answered
     * here.
     */
    private void navigationRouter(String message, String action, Bundle mBundle, JSCallback callback) {
        if (RouterUtil.parseJumpUrlToRouterUrl(message, action, mBundle)) {
            return;
        }
        Postcard postcard = ARouter.getInstance().build(action).with(mBundle);
        // The login page slides in from the bottom with no exit animation for the current page.
        if (TextUtils.equals("/login/login", action)) {
            postcard.withTransition(R.anim.module_framework_slide_in_from_bottom, 0);
        }
        // The change-phone route is opened for a result only when the context is an Activity;
        // otherwise it takes the plain navigation below. On found, the raw URL is passed to the
        // provider's doJump before reporting ok=true.
        if (TextUtils.equals("/accountManagement/changePhone", action)
                && mWXSDKInstance.getContext() instanceof Activity) {
            postcard.navigation((Activity) mWXSDKInstance.getContext(), REQUEST_CHANGE_MOBILE, new NavigationCallback() {
                @Override
                public void onFound(Postcard postcard) {
                    ((ICommonPageProvider) postcard.getProvider()).doJump(message);
                    invoke(true, callback);
                }

                @Override
                public void onLost(Postcard postcard) {
                    invoke(false, callback);
                }

                @Override
                public void onArrival(Postcard postcard) {
                }

                @Override
                public void onInterrupt(Postcard postcard) {
                }
            });
        } else {
            postcard.navigation(mWXSDKInstance.getContext(), new NavigationCallback() {
                @Override
                public void onFound(Postcard postcard) {
                    // The JS callback is answered with success once the route is found. A found
                    // customer-service path also opens IM with the same bundle.
                    if (postcard != null) {
                        // The path is trimmed before matching so surrounding spaces do not defeat
                        // the customer-service case.
                        switch (postcard.getPath().trim()) {
                            case "/ACGIM/openCustomerService":
                                RouterHelper.getInstance().openIM(
                                        mWXSDKInstance.getContext(), mBundle);
                                break;

                            default:
                                // a page provider's route opens its page through doJump
                                if (postcard.getProvider() instanceof ICommonPageProvider) {
                                    ((ICommonPageProvider) postcard.getProvider()).doJump(message);
                                }
                                break;
                        }
                    }
                    invoke(true, callback);
                }

                @Override
                public void onLost(Postcard postcard) {
                    invoke(false, callback);
                }

                @Override
                public void onArrival(Postcard postcard) {
                    Log.d("tag", "onArrival");
                }

                @Override
                public void onInterrupt(Postcard postcard) {
                    Log.d("tag", "onInterrupt");
                }
            });
        }

        // The analytics event fires once navigation is requested, whether or not the route is
        // found. Its exceptions are swallowed so they cannot disturb routing.
        try {
            if (TextUtils.equals("/community/anniversary", action)) {
                CommunityEventAnalyze.znqEnterEvent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Sends {"ok": value} to the JS side; a null callback means the page asked for no reply.
     */
    private void invoke(boolean noFound, JSCallback callback) {
        if (callback == null) {
            return;
        }
        Map<String, Boolean> result = new HashMap<>();
        result.put("ok", noFound);
        callback.invoke(result);
    }

    /**
     * Parses a query string into string extras. "a=1&b=x%20y&c&d=&u=a=b" yields a="1" and b="x y".
     * "c" and "d=" are skipped for lacking a value, and "u=a=b" is skipped because it splits into
     * three parts.
     */
    private Bundle getBundle(String params) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(params)) {
            return bundle;
        }
        String[] ks = params.split("&");
        for (String str : ks) {
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            String[] kv = str.split("=");
            if (kv.length == 2
                    && !TextUtils.isEmpty(kv[1])) {
                try {
                    // If URL decoding fails, the raw encoded value is stored instead.
                    bundle.putString(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                    bundle.putString(kv[0], kv[1]);
                }
                // Any key containing "keyword" also marks the Bundle with isFromRouter=true.
                if (kv[0].contains("keyword")) {
                    bundle.putBoolean("isFromRouter", true);
                }
            }
        }
        return bundle;
    }
}
