package com.dalverix.library.x5webview.testing;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/** TEMPORARY (web part, dev only): what the Application will start once router/network land. */
public final class DevInit {
    private static boolean done;

    public static synchronized void init(Application app) {
        if (done) return;
        done = true;
        com.dalverix.library.logcollect.plate_cloud.AliLogManager.init(false,
                new com.dalverix.library.logcollect.plate_cloud.interfaces.INetLevel() {
                    @Override
                    public String getUseSLS_AK() {
                        return "";
                    }

                    @Override
                    public String getUseSLS_SK() {
                        return "";
                    }

                    @Override
                    public String getUserId() {
                        return null;
                    }
                });
        com.dalverix.library.network.RequestManager.with(app, false)
                .resolve(com.dalverix.library.hostconfig.HostConfigManager.getInstance().getHostMap())
                .build();
        ARouter.init(app);
    }
}
