package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravolin.user.coupon.BindCouponCodeActivity;
import com.bravolin.user.login.LoginActivity;

import java.util.Map;

/**
 * Group "login": /login/login the login screen (UserRouterConstants.LOGIN_ACT), /login/bindCouponCode
 * the invite-code step of a registration (extras step_code, step_code_token, mobile).
 */
public class ARouter$$Group$$login implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/login/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/login", "login", null, -1, -2147483648));
        atlas.put("/login/bindCouponCode", RouteMeta.build(RouteType.ACTIVITY, BindCouponCodeActivity.class, "/login/bindCouponCode", "login", null, -1, -2147483648));
    }
}
