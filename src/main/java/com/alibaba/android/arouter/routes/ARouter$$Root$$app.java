package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the app module (com.dt.abm), in the form arouter-compiler 1.5.2 writes it: the
 * app's @Route annotations were lost, so the table is kept here by hand.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("app", ARouter$$Group$$app.class);
        routes.put("splash", ARouter$$Group$$splash.class);
        routes.put("weex", ARouter$$Group$$weex.class);
        routes.put("selectChannel", ARouter$$Group$$selectChannel.class);
        routes.put("command", ARouter$$Group$$command.class);
        routes.put("wechat", ARouter$$Group$$wechat.class);
        routes.put("alert", ARouter$$Group$$alert.class);
        routes.put("cms", ARouter$$Group$$cms.class);
    }
}
