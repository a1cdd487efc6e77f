package com.bravolin.home.testing;

import android.app.Application;

/** DEV-ONLY (home part): the start-up the Application will do once every part has landed. */
public final class HomeDevInit {
    private static boolean done;

    public static synchronized void init(Application app) {
        if (done) return;
        done = true;
        boolean debuggable = false;
        com.bravolin.cache.sp.SPFactory.init();
        com.bravolin.base.LibBaseManager.init(debuggable);
        com.bravolin.LibMaterialManager.init(app, debuggable);
        com.bravolin.resources.LibResourceManager.getInstance().init(
                new com.bravolin.resources.InitLibResourceConfig.Builder()
                        .setDebug(debuggable)
                        .setLogSwitch(debuggable)
                        .setAppPkg(app.getPackageName())
                        .setIntercept(() -> {
                            com.bravolin.resources.entity.ResourceUserEntity entity = new com.bravolin.resources.entity.ResourceUserEntity();
                            com.bravolin.base.bean.UserInfoBean user = com.bravolin.cache.sp.SPFactory.createUserSP().getCurrentUser();
                            if (user != null) {
                                entity.idCode = String.valueOf(user.getIdCode());
                                entity.token = user.getToken();
                            }
                            return entity;
                        })
                        .build());
        com.bravolin.cms.LibCmsManager.getInstance().init(() -> {
            String pageCode = com.bravolin.cms.LibCmsManager.getInstance().pageCode;
            String code = android.text.TextUtils.isEmpty(pageCode) ? "abm_workbench" : pageCode;
            com.bravolin.resources.resource.buriedpoint.event.ResourcePageEvent page =
                    com.bravolin.resources.resource.buriedpoint.BPointManager.getPageEvent(code.toLowerCase());
            return new com.bravolin.cms.buriedpoint.event.CmsPageEvent(code, page == null ? code : page.name);
        });
        com.dalverix.library.cms.Cms.init(app, new com.bravolin.cms.interfaces.CmsAbmBusiness());
    }
}
