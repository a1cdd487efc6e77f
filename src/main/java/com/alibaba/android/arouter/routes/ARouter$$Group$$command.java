/*
 * Registers one provider route; navigating to it returns a shared CommandParseProvider and skips
 * interceptors.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dt.abm.router.provider.command.CommandParseProvider;

import java.util.Map;

/**
 * Group "command": the clipboard goods command.
 */
public class ARouter$$Group$$command implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The group argument "command" matches the first path segment, which ARouter takes as the
        // group when only a path is given.
        atlas.put("/command/parse", RouteMeta.build(RouteType.PROVIDER, CommandParseProvider.class, "/command/parse", "command", null, -1, -2147483648));
    }
}
