package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Tests only, until the app's own tables (ARouter$$Providers$$app: ICommonProvider -> IMProviderImp
 * at /app/im) are in the build: the chat's entrance provider under a group of its own.
 */
public class ARouter$$Root$$chattest implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("chattest", ARouter$$Group$$chattest.class);
    }
}
