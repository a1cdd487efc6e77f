/*
 * Registers a single provider route whose navigation returns one shared AbmCmsProvider instance,
 * which ARouter creates and initialises on first use.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravolin.cms.provider.AbmCmsProvider;

import java.util.Map;

/**
 * Group "cmsComponent" of com.bravolin.cms: the app's CMS provider (adapter, component beans, user level).
 */
public class ARouter$$Group$$cmsComponent implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Null parameter types, priority -1 and extra Integer.MIN_VALUE are the route defaults.
        atlas.put("/cmsComponent/provider", RouteMeta.build(RouteType.PROVIDER, AbmCmsProvider.class, "/cmsComponent/provider", "cmsComponent", null, -1, -2147483648));
    }
}
