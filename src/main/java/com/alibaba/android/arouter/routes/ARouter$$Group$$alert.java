/*
 * Registers the alert group's single provider route, whose navigation returns a shared
 * InvalidTokenPageProvider rather than opening a screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dt.abm.router.provider.InvalidTokenPageProvider;

import java.util.Map;

/**
 * Group "alert": the invalid-token dialog (the web bridge's logoutAll opens abm://alert/invalidToken).
 */
public class ARouter$$Group$$alert implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key must equal the path argument, because ARouter finds routes by that string.
        atlas.put("/alert/invalidToken", RouteMeta.build(RouteType.PROVIDER, InvalidTokenPageProvider.class, "/alert/invalidToken", "alert", null, -1, -2147483648));
    }
}
