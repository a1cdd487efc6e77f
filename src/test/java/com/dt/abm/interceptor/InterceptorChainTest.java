package com.dt.abm.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import abmserver.AbmServer;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.testing.UserTesting;
import com.dalverix.library.network.ApiClient;
import com.dt.abm.api.HomeApiService;
import com.dt.abm.model.RealNameResponse;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's OkHttp chain on calls to the stand-in: the signed-in user's token goes with every call, an
 * expired token (9901) is refreshed and the call repeated, a token signed out elsewhere (9001) brings up
 * the sign-in-again dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class InterceptorChainTest {

    private AbmServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        UserTesting.signIn(server, 1001);
    }

    private RealNameResponse realName() {
        return ApiClient.getInstance().create(HomeApiService.class).getInfo().blockingFirst();
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRepeated() {
        String token = SPFactory.createUserSP().getToken();
        assertEquals(0, realName().getCode());
        server.tokens().expire(token);

        RealNameResponse reply = realName();

        assertEquals(0, reply.getCode());
        String refreshed = SPFactory.createUserSP().getToken();
        assertNotEquals(token, refreshed);
        assertTrue(server.tokens().sessionOf(refreshed) != null);
    }

    @Test
    public void signedOutTokenShowsTheSignInAgainDialog() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        server.tokens().revoke(1001);

        assertEquals(9001, realName().getCode());
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(page, dialog.getOwnerActivity());
    }
}
