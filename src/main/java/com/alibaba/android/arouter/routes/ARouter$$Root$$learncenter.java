package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the study center module (LearnCenterRouter's paths), in the form arouter-compiler
 * 1.5.2 writes it: its @Route annotations were lost, so the table is kept here by hand.
 */
public class ARouter$$Root$$learncenter implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("study", ARouter$$Group$$study.class);
    }
}
