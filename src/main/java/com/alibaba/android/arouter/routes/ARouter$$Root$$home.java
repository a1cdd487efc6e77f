package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the home and mine modules, in the form arouter-compiler
 * 1.5.2 writes it: their @Route annotations were lost, so the table is kept here by hand.
 */
public class ARouter$$Root$$home implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("home", ARouter$$Group$$home.class);
        routes.put("mine", ARouter$$Group$$mine.class);
    }
}
