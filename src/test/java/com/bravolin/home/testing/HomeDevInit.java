package com.bravolin.home.testing;

import android.app.Application;

/** DEV-ONLY (home part, temporary, never listed): the part:app start lines not landed yet. */
public final class HomeDevInit {
    private static boolean done;

    public static synchronized void init(Application app) {
        if (done) return;
        done = true;
        try {
            java.lang.reflect.Field f = com.dalverix.library.network.ApiClient.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        com.dalverix.library.network.RequestManager.with(app, false)
                .resolve(com.dalverix.library.hostconfig.HostConfigManager.getInstance().getHostMap())
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("token", String.valueOf(com.bravolin.cache.sp.SPFactory.createUserSP().getToken())).build()))
                .build();
        com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager.init(app, false,
                new com.dalverix.library.bigdata.upload.interfaces.IBuriedPointIntercept() {
                    public com.dalverix.library.bigdata.buriedpoint.bean.BpUserBean getUser() { return null; }
                    public String getUseSLS_AK() { return ""; }
                    public String getUseSLS_SK() { return ""; }
                });
        com.dalverix.library.sharewidget.LibShareWidgetManager.getInstance().init("abm",
                new com.dt.abm.app.impl.OnShareWidgetWechatImpl(), new com.dt.abm.app.impl.OnShareWidgetNormalImpl(),
                new com.dt.abm.app.impl.OnShareWidgetBuriedPointImpl());
    }
}
