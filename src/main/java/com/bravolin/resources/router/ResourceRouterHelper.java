/*
 * Gives access to a lazily created shared helper that looks up ARouter provider services by
 * interface class, for calls between modules.
 */
package com.bravolin.resources.router;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Resource模块,ARouter帮助类（模块间的交互类使用）
 */
public class ResourceRouterHelper {
    private static ResourceRouterHelper sRouterHelper;

    public static ResourceRouterHelper getInstance() {
        if (sRouterHelper == null) {
            sRouterHelper = new ResourceRouterHelper();
        }
        return sRouterHelper;
    }

    //查询 ARouter 实例
    public<T extends IProvider> T findRouterServer(Class<T> clazz) {
        // Delegates to ARouter's navigation by type and returns whatever provider ARouter resolves
        // for clazz.
        return ARouter.getInstance().navigation(clazz);
    }
}
