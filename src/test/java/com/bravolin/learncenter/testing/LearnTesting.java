package com.bravolin.learncenter.testing;

import android.app.Application;

import abmserver.AbmServer;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.testing.SignedIn;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.RequestManager;
import com.dt.abm.testing.Backend;

/**
 * Set-up of the study-center and community tests: the stand-in started, a user signed in, and the
 * shared HTTP client sending the signed-in user's token the way the app's header interceptor
 * does (that interceptor is not in the build yet).
 */
public final class LearnTesting {

    private static boolean clientReady;

    private LearnTesting() {
    }

    public static AbmServer start(Application app, int idCode) {
        AbmServer server = Backend.start();
        SignedIn.user(server, idCode);
        if (!clientReady) {
            clientReady = true;
            try {
                java.lang.reflect.Field f = ApiClient.class.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            RequestManager.with(app, false)
                    .resolve(HostConfigManager.getInstance().getHostMap())
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("token", String.valueOf(SPFactory.createUserSP().getToken())).build()))
                    .build();
        }
        return server;
    }
}
