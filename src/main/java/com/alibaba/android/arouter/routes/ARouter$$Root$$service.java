package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the service (help center) module, in the form arouter-compiler 1.5.2 writes it:
 * its @Route annotations were lost, so the table is kept here by hand.
 */
public class ARouter$$Root$$service implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("helpCenter", ARouter$$Group$$helpCenter.class);
    }
}
