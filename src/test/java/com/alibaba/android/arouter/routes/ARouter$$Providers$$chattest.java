package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dt.abm.router.im.IMProviderImp;

import java.util.Map;

/** Tests only: see ARouter$$Root$$chattest (the same entry the app's table holds, under /chattest/im). */
public class ARouter$$Providers$$chattest implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.bravolin.router.provider.common.ICommonProvider", RouteMeta.build(RouteType.PROVIDER, IMProviderImp.class, "/chattest/im", "chattest", null, -1, -2147483648));
    }
}
