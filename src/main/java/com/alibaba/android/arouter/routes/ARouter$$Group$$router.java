/*
 * Registers four provider routes of the router group. Navigating to any of them returns one
 * instance that ARouter creates and initialises on first use and then reuses.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalverix.library.router.service.ABMMultipleIntentService;
import com.dalverix.library.router.service.GlobalDegradeService;
import com.dalverix.library.router.service.MultipleIntentService;
import com.dalverix.library.router.service.VTNMultipleIntentService;

import java.util.Map;

/**
 * Group "router" of the library router module: its url routers and the degrade service.
 */
public class ARouter$$Group$$router implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // This MultipleIntentService is the library one; the app group maps a different class with
        // the same simple name to /app/main/intent.
        atlas.put("/router/multipleIntent", RouteMeta.build(RouteType.PROVIDER, MultipleIntentService.class, "/router/multipleIntent", "router", null, -1, -2147483648));
        // Each url router has its own path and class, so each yields a separate instance.
        atlas.put("/router/abmMultipleIntent", RouteMeta.build(RouteType.PROVIDER, ABMMultipleIntentService.class, "/router/abmMultipleIntent", "router", null, -1, -2147483648));
        atlas.put("/router/vtnMultipleIntent", RouteMeta.build(RouteType.PROVIDER, VTNMultipleIntentService.class, "/router/vtnMultipleIntent", "router", null, -1, -2147483648));
        atlas.put("/router/degrade", RouteMeta.build(RouteType.PROVIDER, GlobalDegradeService.class, "/router/degrade", "router", null, -1, -2147483648));
    }
}
