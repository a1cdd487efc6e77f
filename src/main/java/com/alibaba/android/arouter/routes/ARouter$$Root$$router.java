package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the library router module (com.dalverix.library.router), in the form
 * arouter-compiler 1.5.2 writes it: the @Route annotations of this module were lost, so its table
 * is kept here by hand. ARouter finds every ARouter$$Root$$/Providers$$/Interceptors$$ class of this
 * package when it starts.
 */
public class ARouter$$Root$$router implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("router", ARouter$$Group$$router.class);
    }
}
