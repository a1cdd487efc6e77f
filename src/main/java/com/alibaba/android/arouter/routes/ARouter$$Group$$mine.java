/*
 * Registers the mine group: eight activity routes for the personal info screen and its edit
 * screens, each with null parameter types, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravolin.mine.ui.EditHobbiesActivity;
import com.bravolin.mine.ui.EditHotBoomActivity;
import com.bravolin.mine.ui.EditNickNameActivity;
import com.bravolin.mine.ui.EditOperateChannelActivity;
import com.bravolin.mine.ui.EditProfessionInfoActivity;
import com.bravolin.mine.ui.EditWxNumberActivity;
import com.bravolin.mine.ui.PermanentAddressActivity;
import com.bravolin.mine.ui.PersonalInfoActivity;

import java.util.Map;

/**
 * Group "mine": personal info and its edit screens (mine.router.RouterPool).
 */
public class ARouter$$Group$$mine implements IRouteGroup {
    /**
     * ARouter calls this on first use of any /mine path and then finds each route by its exact
     * path string.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // None of these routes lists parameter types, so query params of a uri aimed at them are
        // dropped and callers pass values as extras.
        atlas.put("/mine/personalInfo", RouteMeta.build(RouteType.ACTIVITY, PersonalInfoActivity.class, "/mine/personalInfo", "mine", null, -1, -2147483648));
        atlas.put("/mine/editWxNumber", RouteMeta.build(RouteType.ACTIVITY, EditWxNumberActivity.class, "/mine/editWxNumber", "mine", null, -1, -2147483648));
        atlas.put("/mine/editNickName", RouteMeta.build(RouteType.ACTIVITY, EditNickNameActivity.class, "/mine/editNickName", "mine", null, -1, -2147483648));
        atlas.put("/mine/permanentAddress", RouteMeta.build(RouteType.ACTIVITY, PermanentAddressActivity.class, "/mine/permanentAddress", "mine", null, -1, -2147483648));
        atlas.put("/mine/professionInfo", RouteMeta.build(RouteType.ACTIVITY, EditProfessionInfoActivity.class, "/mine/professionInfo", "mine", null, -1, -2147483648));
        // Paths do not follow the class names here: operationalChannel opens
        // EditOperateChannelActivity and hotboom opens EditHotBoomActivity. Callers depend on the
        // path, so changing a path breaks them, while renaming a class only touches this file.
        atlas.put("/mine/operationalChannel", RouteMeta.build(RouteType.ACTIVITY, EditOperateChannelActivity.class, "/mine/operationalChannel", "mine", null, -1, -2147483648));
        atlas.put("/mine/hobbies", RouteMeta.build(RouteType.ACTIVITY, EditHobbiesActivity.class, "/mine/hobbies", "mine", null, -1, -2147483648));
        atlas.put("/mine/hotboom", RouteMeta.build(RouteType.ACTIVITY, EditHotBoomActivity.class, "/mine/hotboom", "mine", null, -1, -2147483648));
    }
}
