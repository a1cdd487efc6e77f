package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalverix.library.x5webview.standard.StandardWebActivity;
import com.dalverix.library.x5webview.system.SystemWebViewActivity;
import com.dalverix.library.x5webview.x5.X5Activity;
import com.dalverix.library.x5webview.x5.live.LiveActivity;
import com.dalverix.library.x5webview.x5.live.LiveActivityUseAPI29;

import java.util.Map;

/**
 * Group "web": the web pages. /web/native opens a page ("link" extra) in the app's web container,
 * /web/live and /web/live_api_29 the live page LiveInterceptor redirects to, /web/standard a page
 * without the app's bridge, /web/baseWeb the plain page of the basic mode ("url" extra).
 */
public class ARouter$$Group$$web implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/web/native", RouteMeta.build(RouteType.ACTIVITY, X5Activity.class, "/web/native", "web", null, -1, -2147483648));
        atlas.put("/web/live", RouteMeta.build(RouteType.ACTIVITY, LiveActivity.class, "/web/live", "web", null, -1, -2147483648));
        atlas.put("/web/live_api_29", RouteMeta.build(RouteType.ACTIVITY, LiveActivityUseAPI29.class, "/web/live_api_29", "web", null, -1, -2147483648));
        atlas.put("/web/standard", RouteMeta.build(RouteType.ACTIVITY, StandardWebActivity.class, "/web/standard", "web", null, -1, -2147483648));
        atlas.put("/web/baseWeb", RouteMeta.build(RouteType.ACTIVITY, SystemWebViewActivity.class, "/web/baseWeb", "web", null, -1, -2147483648));
    }
}
