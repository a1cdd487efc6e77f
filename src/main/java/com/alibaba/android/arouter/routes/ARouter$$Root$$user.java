package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the user module (com.bravolin.user), in the form arouter-compiler 1.5.2 writes it:
 * the module's @Route annotations were lost, so its table is kept here by hand.
 */
public class ARouter$$Root$$user implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("login", ARouter$$Group$$login.class);
        routes.put("accountManagement", ARouter$$Group$$accountManagement.class);
    }
}
