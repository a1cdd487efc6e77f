package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dt.abm.ui.activity.CmsPreActivity;

import java.util.Map;

/**
 * Group "cms": the CMS preview host (the console's scanned abm://cms/preview links; extras pageCode,
 * nicheApplyId, startTimestamp).
 */
public class ARouter$$Group$$cms implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/cms/preview", RouteMeta.build(RouteType.ACTIVITY, CmsPreActivity.class, "/cms/preview", "cms", null, -1, -2147483648));
    }
}
