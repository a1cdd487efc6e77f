package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravolin.learncenter.ui.fragment.LearnHomeFragment;

import java.util.Map;

/**
 * Group "study": the paths of LearnCenterRouter (page urls abm://study/...). Every screen reads its
 * extras as strings, so no parameter types are listed.
 */
public class ARouter$$Group$$study implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/study/index", RouteMeta.build(RouteType.FRAGMENT, LearnHomeFragment.class, "/study/index", "study", null, -1, -2147483648));
    }
}
