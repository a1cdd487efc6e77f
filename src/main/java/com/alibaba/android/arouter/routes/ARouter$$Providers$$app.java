/*
 * Registers the app module's ten services with ARouter. loadInto fills the provider index that the
 * router passes in. Each entry is keyed by the fully qualified name of the interface the service
 * implements, and gives the implementing class, path and group. A lookup by interface class reads
 * this key, then completes through the path, so each path must also resolve in the group named
 * beside it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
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

import java.util.Map;

/**
 * Services of the app module, keyed by the provider interface each implements directly (what
 * findRouterServer(SomeProvider.class) looks up).
 */
public class ARouter$$Providers$$app implements IProviderGroup {
    /**
     * Each put overwrites any earlier entry under the same key, so one interface maps to exactly
     * one implementation; the keys here are all distinct.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // null, -1 and Integer.MIN_VALUE fill the parameter map, priority and extra slots of
        // RouteMeta.build; every entry here passes the same three.
        providers.put("com.bravolin.router.provider.IMultipleIntentProvider", RouteMeta.build(RouteType.PROVIDER, MultipleIntentService.class, "/app/main/intent", "app", null, -1, -2147483648));
        providers.put("com.bravolin.router.provider.IRouterProvider", RouteMeta.build(RouteType.PROVIDER, RouterService.class, "/app/router", "app", null, -1, -2147483648));
        providers.put("com.bravolin.router.provider.ICommonLoadingProvider", RouteMeta.build(RouteType.PROVIDER, CommonLoadingService.class, "/app/loading", "app", null, -1, -2147483648));
        providers.put("com.bravolin.router.provider.ISelectHeaderProvider", RouteMeta.build(RouteType.PROVIDER, SelectHeaderProviderImpl.class, "/app/selectHeader", "app", null, -1, -2147483648));
        providers.put("com.bravolin.router.provider.IAccountProvider", RouteMeta.build(RouteType.PROVIDER, AccountService.class, "/app/account", "app", null, -1, -2147483648));
        // The key is a plain string, not a Class.getName() call, so renaming or moving an
        // interface leaves this entry unmatched without any compile error.
        providers.put("com.bravolin.resources.router.provider.IResourceIntentProvider", RouteMeta.build(RouteType.PROVIDER, ResourceMultipleIntentService.class, "/app/resource/intent", "app", null, -1, -2147483648));
        providers.put("com.bravolin.resources.router.provider.IResourceSplashProvider", RouteMeta.build(RouteType.PROVIDER, WeexTabService.class, "/app/resource/splash", "app", null, -1, -2147483648));
        providers.put("com.dalverix.library.framework.router.IBackFromAppBtnEvent", RouteMeta.build(RouteType.PROVIDER, BackFromAppBtnEvent.class, "/app/backFromApp", "app", null, -1, -2147483648));
        providers.put("com.dalverix.library.framework.router.IWidgetProvider", RouteMeta.build(RouteType.PROVIDER, WidgetProviderImpl.class, "/app/widget", "app", null, -1, -2147483648));
        providers.put("com.bravolin.router.provider.common.ICommonProvider", RouteMeta.build(RouteType.PROVIDER, IMProviderImp.class, "/app/im", "app", null, -1, -2147483648));
    }
}
