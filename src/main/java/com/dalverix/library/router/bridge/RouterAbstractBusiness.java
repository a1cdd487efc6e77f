/*
 * Default implementation of the business callbacks: most queries answer with an empty string,
 * false, zero or null, and the display and notification hooks do nothing, so a subclass overrides
 * what it needs. The one real behaviour is jumpByAiRoute, which turns an app-scheme URL into an
 * ARouter path and Bundle and navigates from the topmost usable activity. It then hands the URL to
 * a returned ICommonPageProvider or to throwAiRoute, and after arrival may close the source
 * activity when the URL asks for replace mode.
 */
package com.dalverix.library.router.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.router.page.ICommonPageProvider;
import com.dalverix.library.router.utils.RouterLogTools;
import com.dalverix.library.router.utils.RouterParamsSpliceUtils;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;

import java.net.URLDecoder;

/**
 * @Description: 业务方实现代理周期回调
 */
public class RouterAbstractBusiness implements IBusiness {

    /**
     * @param jumpUrl    跳转RouterUrl
     * @param enterAnim  页面切换进入动画
     * @param exitAnim   页面切换退出动画
     * @param callBack   界面参数回调
     */
    @Override
    public void jumpByAiRoute(String jumpUrl, int enterAnim, int exitAnim, final RouterCallBack callBack) {
        if (EmptyUtil.isEmpty(jumpUrl)) {
            return;
        }
        //补全host，使scheme后的内容被解析为路由path
        Uri uri = Uri.parse(jumpUrl.replaceFirst("://", "://router.example/"));
        // Looked up once, before navigation, so the same activity both starts the target and is
        // the one finished in replace mode; it is null when no suitable activity is alive.
        final Activity stackTopActivity = getContextUseStartActivity();
        Object service = ARouter.getInstance().build(uri.getPath())
                .with(RouterParamsSpliceUtils.parUriToBundle(uri))
                .withTransition(enterAnim, exitAnim)
                .navigation(stackTopActivity, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        if (null != callBack) {
                            callBack.onArrival(postcard);
                        }
                        // The source page is closed only after arrival, so a lost route leaves it
                        // open.
                        if (isReplaceMode(jumpUrl) && stackTopActivity != null) {
                            stackTopActivity.finish();
                        }
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        // Logs with code 1001 only when the postcard carries a URI; otherwise the
                        // lost route is not reported here.
                        if (postcard != null && EmptyUtil.isNotEmpty(postcard.getUri())) {
                            RouterLogTools.sendLogByRouterException(postcard.getUri().toString(), "路由地址无法解析", "1001");
                        }
                    }
                });
        // A provider route hands the whole jump, with the original URL, to the provider; any other
        // result, including null, goes to throwAiRoute, which does nothing by default.
        if (service instanceof ICommonPageProvider) {
            ((ICommonPageProvider) service).doJump(jumpUrl);
        } else {
            throwAiRoute(jumpUrl);
        }
    }

    /**
     * Picks the first alive activity in ActivityUtils' list whose local class name does not
     * contain "LiveActivity", so such pages are never the starting context; returns null if none
     * qualifies.
     */
    private Activity getContextUseStartActivity() {
        for (Activity activity : ActivityUtils.getActivityList()) {
            if (ActivityUtils.isActivityAlive(activity) && !activity.getLocalClassName().contains("LiveActivity")) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 跳转参数包含 pushType=replace 时关闭栈顶页面
     */
    private boolean isReplaceMode(String jumpUrl) {
        // The whole URL is decoded first, so "pushType%3Dreplace" also matches; the test is a
        // plain substring anywhere in the URL, even inside a nested value. If decoding throws, the
        // answer is false.
        try {
            return URLDecoder.decode(jumpUrl, "UTF-8").contains("pushType=replace");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public String isSatisfyRouterIntercept(String scheme) {
        return "";
    }

    @Override
    public String wxAppId() {
        return "";
    }

    @Override
    public String getH5UrlKeyByWeexUrl(String weexUrl) {
        // Unlike the empty defaults around it, this returns the key "url".
        return "url";
    }

    @Override
    public String packageH5UrlFromWeexUrl(String weexUrl, String h5RouterHost) {
        return null;
    }

    @Override
    public String getStackTopPageName() {
        return "";
    }

    @Override
    public String getAppSchemeStr() {
        return "";
    }

    @Override
    public boolean checkSchemeIsContainHost(String scheme) {
        return false;
    }

    @Override
    public boolean isDzhWebViewRouter(String url) {
        return false;
    }

    @Override
    public boolean getNativeWebSwitch() {
        return false;
    }

    @Override
    public boolean getDzhNativeWebSwitch() {
        return false;
    }

    @Override
    public int getMiniProgramEnvType() {
        return 0;
    }

    @Override
    public boolean isInterceptEnterNativePage(String weexUrl) {
        return false;
    }

    @Override
    public String getWeexApi() {
        return null;
    }

    @Override
    public String getH5HostByRouter(String weexUrl) {
        return null;
    }

    @Override
    public void showDzhWebView(Context context, String h5url, String title, String... h5Params) {

    }

    @Override
    public void showDzhWebViewByH5Path(Context context, String h5Path, String... h5Params) {

    }

    @Override
    public void throwAiRoute(String url) {

    }

    @Override
    public void withdrawBankNotification() {

    }
}
