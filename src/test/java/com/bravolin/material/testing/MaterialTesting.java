package com.bravolin.material.testing;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import abmserver.AbmServer;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.testing.SignedIn;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.RequestManager;
import com.dt.abm.testing.Backend;

import org.robolectric.Robolectric;

/**
 * Set-up of the material tests: the stand-in started, a user signed in, and the shared HTTP client
 * sending the signed-in user's token the way the app's header interceptor does (that interceptor
 * is not in the build yet), and the analytics the screens report to.
 */
public final class MaterialTesting {

    private static boolean clientReady;

    private MaterialTesting() {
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
            // the analytics every material screen reports to (part:app starts it in the app)
            com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager.init(app, false,
                    new com.dalverix.library.bigdata.upload.interfaces.IBuriedPointIntercept() {
                        public com.dalverix.library.bigdata.buriedpoint.bean.BpUserBean getUser() {
                            return null;
                        }

                        public String getUseSLS_AK() {
                            return "";
                        }

                        public String getUseSLS_SK() {
                            return "";
                        }
                    });
        }
        return server;
    }

    /** Shows a routed fragment the way MainActivity shows a tab: added to a plain activity. */
    public static View show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView();
    }

    /** Lays a list out on a phone-sized screen so that its rows exist. */
    public static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 6000);
    }
}
