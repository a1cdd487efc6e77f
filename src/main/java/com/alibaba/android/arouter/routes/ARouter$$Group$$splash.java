/*
 * Registers the splash group's only route as an activity route, so navigating to /splash/splash
 * builds an intent for SplashActivity and passes it through interceptors before starting it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dt.abm.ui.splash.SplashActivity;

import java.util.Map;

/**
 * Group "splash": the launcher (SystemWebViewActivity returns there).
 */
public class ARouter$$Group$$splash implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/splash/splash", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/splash/splash", "splash", null, -1, -2147483648));
    }
}
