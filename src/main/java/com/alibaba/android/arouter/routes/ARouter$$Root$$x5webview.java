package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the web module (com.dalverix.library.x5webview), in the form arouter-compiler 1.5.2
 * writes it: the module's @Route annotations were lost, so its table is kept here by hand.
 */
public class ARouter$$Root$$x5webview implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("web", ARouter$$Group$$web.class);
    }
}
