/*
 * Registers one provider route; navigating to /selectChannel/showDialog returns a shared
 * ShowSelectChannelDialogProvider created on first use and skips interceptors.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dt.abm.router.provider.ShowSelectChannelDialogProvider;

import java.util.Map;

/**
 * Group "selectChannel": the main channel / incentive area choice.
 */
public class ARouter$$Group$$selectChannel implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Null parameter types, priority -1 and extra Integer.MIN_VALUE are the @Route defaults.
        atlas.put("/selectChannel/showDialog", RouteMeta.build(RouteType.PROVIDER, ShowSelectChannelDialogProvider.class, "/selectChannel/showDialog", "selectChannel", null, -1, -2147483648));
    }
}
