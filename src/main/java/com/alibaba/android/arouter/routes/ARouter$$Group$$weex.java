/*
 * Registers the weex group's one activity route. Navigating to /weex/weex starts WXMainActivity
 * after interceptors run, and no query params are copied because the parameter types are null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dt.abm.ui.activity.WXMainActivity;

import java.util.Map;

/**
 * Group "weex": the Weex page screen.
 */
public class ARouter$$Group$$weex implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/weex/weex", RouteMeta.build(RouteType.ACTIVITY, WXMainActivity.class, "/weex/weex", "weex", null, -1, -2147483648));
    }
}
