/*
 * Registers one provider route; navigating to /wechat/binding returns a shared WeChatBindProvider
 * instance, which ARouter creates and initialises on first use without running interceptors.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dt.abm.router.provider.WeChatBindProvider;

import java.util.Map;

/**
 * Group "wechat": WeChat binding.
 */
public class ARouter$$Group$$wechat implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Priority and extra are the @Route defaults.
        atlas.put("/wechat/binding", RouteMeta.build(RouteType.PROVIDER, WeChatBindProvider.class, "/wechat/binding", "wechat", null, -1, -2147483648));
    }
}
