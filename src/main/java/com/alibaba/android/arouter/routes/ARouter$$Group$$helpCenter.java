/*
 * Registers three activity routes of the help center group and attaches a parameter-type map only
 * to the feedback route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravolin.service.ui.activity.CeoMailBoxActivity;
import com.bravolin.service.ui.activity.CustomerServiceActivity;
import com.bravolin.service.ui.activity.FunctionFeedbackActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Group "helpCenter": the customer service page, the CEO mailbox and the function feedback form
 * (service.router.RouterPool). The feedback screen takes its "bundle" extra through its
 * FunctionFeedbackActivity$$ARouter$$Autowired (type 10 = Parcelable).
 */
public class ARouter$$Group$$helpCenter implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Null parameter types mean query params of a uri aimed at these two screens are not
        // copied into their extras.
        atlas.put("/helpCenter/customerService", RouteMeta.build(RouteType.ACTIVITY, CustomerServiceActivity.class, "/helpCenter/customerService", "helpCenter", null, -1, -2147483648));
        atlas.put("/helpCenter/ceoMail", RouteMeta.build(RouteType.ACTIVITY, CeoMailBoxActivity.class, "/helpCenter/ceoMail", "helpCenter", null, -1, -2147483648));
        // A new map is built on every loadInto call and handed to this one route, so no other
        // route shares it.
        Map<String, Integer> feedbackParams = new HashMap<>();
        feedbackParams.put("bundle", 10);
        // Only feedbackParams differs from the other entries; priority -1 and extra
        // Integer.MIN_VALUE are the @Route defaults.
        atlas.put("/helpCenter/feedback", RouteMeta.build(RouteType.ACTIVITY, FunctionFeedbackActivity.class, "/helpCenter/feedback", "helpCenter", feedbackParams, -1, -2147483648));
    }
}
