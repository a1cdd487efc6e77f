package com.bravolin.learncenter.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.dt.abm.testing.Await;

import org.robolectric.Robolectric;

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
 * does, and the page-event reporter started (both are the app's start lines, not in the build yet).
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
            if (com.dalverix.library.bigdata.upload.AliLogManager.sInstance == null) {
                // the page-event reporter the app starts in its part:app lines (not in the build yet)
                com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager.init(app, false,
                        new com.dalverix.library.bigdata.upload.interfaces.IBuriedPointIntercept() {
                            public com.dalverix.library.bigdata.buriedpoint.bean.BpUserBean getUser() { return null; }
                            public String getUseSLS_AK() { return ""; }
                            public String getUseSLS_SK() { return ""; }
                        });
            }
        }
        // the web views of the course pages (notes, introduction) ask the app's X5 user, which the
        // app's part:app start lines set; the web part's test user stands for it
        com.dalverix.library.x5webview.manager.X5WebViewManager.getInstance().initX5Core(app,
                new com.dalverix.library.x5webview.testing.TestX5User(
                        String.valueOf(SPFactory.createUserSP().getToken()), server.baseUrl()));
        return server;
    }

    /** Opens a screen by its route from a host page, the way links and other pages reach it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(FragmentActivity host, Postcard route) {
        route.navigation(host);
        Await.until(() -> shadowOf(host).peekNextStartedActivity() != null); // after the route's interceptors
        Intent intent = shadowOf(host).getNextStartedActivity();
        try {
            Class<T> target = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(target, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen a page started, opened the way the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        try {
            Class<T> target = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(target, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
