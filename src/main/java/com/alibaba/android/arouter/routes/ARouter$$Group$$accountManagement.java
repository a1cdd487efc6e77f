/*
 * Fills ARouter's route table for the accountManagement group with two provider routes and two
 * activity routes. ARouter calls loadInto when a path of this group is first resolved, and from
 * then on finds each route by its exact path string.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravolin.user.account.AccountManagerActivity;
import com.bravolin.user.password.PsdActivity;
import com.bravolin.user.router.AccountLogoutPageProvider;
import com.bravolin.user.router.ChangePhoneProvider;

import java.util.Map;

/**
 * Group "accountManagement": /accountManagement/changePhone opens the change-phone flow
 * (ChangePhoneProvider), /accountManagement/logout logs out from any page
 * (AccountLogoutPageProvider), /accountManagement/accountManager the account switch screen,
 * /accountManagement/password the password screen (extra "type": forget, change or set).
 */
public class ARouter$$Group$$accountManagement implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // ARouter creates a provider route's instance on first navigation, initialises it, reuses
        // it on later lookups and skips interceptors for it.
        atlas.put("/accountManagement/changePhone", RouteMeta.build(RouteType.PROVIDER, ChangePhoneProvider.class, "/accountManagement/changePhone", "accountManagement", null, -1, -2147483648));
        atlas.put("/accountManagement/logout", RouteMeta.build(RouteType.PROVIDER, AccountLogoutPageProvider.class, "/accountManagement/logout", "accountManagement", null, -1, -2147483648));
        atlas.put("/accountManagement/accountManager", RouteMeta.build(RouteType.ACTIVITY, AccountManagerActivity.class, "/accountManagement/accountManager", "accountManagement", null, -1, -2147483648));
        // The activity routes pass null parameter types, so query params of a uri aimed at them
        // are not copied into the extras, and callers pass values such as the type as extras.
        atlas.put("/accountManagement/password", RouteMeta.build(RouteType.ACTIVITY, PsdActivity.class, "/accountManagement/password", "accountManagement", null, -1, -2147483648));
    }
}
