/*
 * Registers the router module's four services with ARouter, each keyed by interface name with its
 * implementing class, path and group "router"; loadInto only fills the map it is given.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dalverix.library.router.service.ABMMultipleIntentService;
import com.dalverix.library.router.service.GlobalDegradeService;
import com.dalverix.library.router.service.MultipleIntentService;
import com.dalverix.library.router.service.VTNMultipleIntentService;

import java.util.Map;

/**
 * Services of the library router module, keyed by the provider interface each implements
 * directly (what navigation(SomeProvider.class) looks up).
 */
public class ARouter$$Providers$$router implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // Each of the three intent interfaces has its own key, implementation and path, so a
        // lookup by one never returns another's service.
        providers.put("com.dalverix.library.router.provider.IMultipleIntentProvider", RouteMeta.build(RouteType.PROVIDER, MultipleIntentService.class, "/router/multipleIntent", "router", null, -1, -2147483648));
        providers.put("com.dalverix.library.router.provider.IABMMultipleIntentProvider", RouteMeta.build(RouteType.PROVIDER, ABMMultipleIntentService.class, "/router/abmMultipleIntent", "router", null, -1, -2147483648));
        providers.put("com.dalverix.library.router.provider.IVTNMultipleIntentProvider", RouteMeta.build(RouteType.PROVIDER, VTNMultipleIntentService.class, "/router/vtnMultipleIntent", "router", null, -1, -2147483648));
        // DegradeService is ARouter's own interface: the router looks it up under this key when a
        // path has no route, so GlobalDegradeService handles lost navigations that pass no
        // callback.
        providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, GlobalDegradeService.class, "/router/degrade", "router", null, -1, -2147483648));
    }
}
