/*
 * Registers the app group: one activity route for the main screen and ten provider routes. ARouter
 * calls loadInto on first use of any /app path. Each provider is then built once on its first
 * navigation, initialised, cached and returned on later lookups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dt.abm.router.im.IMProviderImp;
import com.dt.abm.router.provider.BackFromAppBtnEvent;
import com.dt.abm.router.service.AccountService;
import com.dt.abm.router.service.CommonLoadingService;
import com.dt.abm.router.service.MultipleIntentService;
import com.dt.abm.router.service.ResourceMultipleIntentService;
import com.dt.abm.router.service.RouterService;
import com.dt.abm.router.service.WeexTabService;
import com.dt.abm.router.widget.SelectHeaderProviderImpl;
import com.dt.abm.router.widget.WidgetProviderImpl;
import com.dt.abm.ui.activity.MainActivity;

import java.util.Map;

/**
 * Group "app": the main screen (/app/main) and the app's services.
 */
public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // This is the only activity route here, so it is the only one that goes through
        // interceptors and has an intent started; every other entry is a provider.
        atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main", "app", null, -1, -2147483648));
        // /app/main/intent is a separate key from /app/main, not a child of it. ARouter matches
        // whole path strings, so this one yields a provider.
        atlas.put("/app/main/intent", RouteMeta.build(RouteType.PROVIDER, MultipleIntentService.class, "/app/main/intent", "app", null, -1, -2147483648));
        atlas.put("/app/router", RouteMeta.build(RouteType.PROVIDER, RouterService.class, "/app/router", "app", null, -1, -2147483648));
        atlas.put("/app/loading", RouteMeta.build(RouteType.PROVIDER, CommonLoadingService.class, "/app/loading", "app", null, -1, -2147483648));
        atlas.put("/app/selectHeader", RouteMeta.build(RouteType.PROVIDER, SelectHeaderProviderImpl.class, "/app/selectHeader", "app", null, -1, -2147483648));
        atlas.put("/app/resource/intent", RouteMeta.build(RouteType.PROVIDER, ResourceMultipleIntentService.class, "/app/resource/intent", "app", null, -1, -2147483648));
        // The path says splash while the target is WeexTabService. Callers use the path, so the
        // class can change here without touching them.
        atlas.put("/app/resource/splash", RouteMeta.build(RouteType.PROVIDER, WeexTabService.class, "/app/resource/splash", "app", null, -1, -2147483648));
        atlas.put("/app/account", RouteMeta.build(RouteType.PROVIDER, AccountService.class, "/app/account", "app", null, -1, -2147483648));
        atlas.put("/app/backFromApp", RouteMeta.build(RouteType.PROVIDER, BackFromAppBtnEvent.class, "/app/backFromApp", "app", null, -1, -2147483648));
        atlas.put("/app/widget", RouteMeta.build(RouteType.PROVIDER, WidgetProviderImpl.class, "/app/widget", "app", null, -1, -2147483648));
        atlas.put("/app/im", RouteMeta.build(RouteType.PROVIDER, IMProviderImp.class, "/app/im", "app", null, -1, -2147483648));
    }
}
