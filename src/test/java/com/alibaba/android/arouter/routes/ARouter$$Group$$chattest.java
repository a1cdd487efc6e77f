package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dt.abm.router.im.IMProviderImp;

import java.util.Map;

/** Tests only: see ARouter$$Root$$chattest. */
public class ARouter$$Group$$chattest implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/chattest/im", RouteMeta.build(RouteType.PROVIDER, IMProviderImp.class, "/chattest/im", "chattest", null, -1, -2147483648));
    }
}
