package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.bravolin.cms.provider.AbmCmsProvider;

import java.util.Map;

/**
 * Services of the foundation modules, keyed by the provider interface each implements directly
 * (what navigation(SomeProvider.class) looks up).
 */
public class ARouter$$Providers$$foundation implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.dalverix.library.cms.provider.ICmsProvider", RouteMeta.build(RouteType.PROVIDER, AbmCmsProvider.class, "/cmsComponent/provider", "cmsComponent", null, -1, -2147483648));
    }
}
