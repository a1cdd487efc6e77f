/*
 * Registers one ARouter path in the ACGIM group as a provider route, so navigating to it hands
 * back a CustomerServicePageProvider instance instead of starting a screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravolin.router.provider.implprovider.CustomerServicePageProvider;

import java.util.Map;

/**
 * Group "ACGIM" of com.bravolin.router: the customer-service entrance reached by its url.
 */
public class ARouter$$Group$$ACGIM implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Null parameter types, priority -1 and extra Integer.MIN_VALUE are the @Route defaults.
        atlas.put("/ACGIM/openCustomerService", RouteMeta.build(RouteType.PROVIDER, CustomerServicePageProvider.class, "/ACGIM/openCustomerService", "ACGIM", null, -1, -2147483648));
    }
}
