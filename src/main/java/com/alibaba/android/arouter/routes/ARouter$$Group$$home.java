/*
 * Registers the home group's one route as a fragment route. Navigating to it returns a new
 * HomeCmsFragment with the postcard's extras as arguments instead of starting a screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravolin.home.fragment.HomeCmsFragment;

import java.util.Map;

/**
 * Group "home": the home tab (page url abm://home/index, HomeRouter.HOME_INDEX).
 */
public class ARouter$$Group$$home implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/home/index", RouteMeta.build(RouteType.FRAGMENT, HomeCmsFragment.class, "/home/index", "home", null, -1, -2147483648));
    }
}
