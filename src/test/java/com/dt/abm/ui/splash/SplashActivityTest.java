/*
 * Runs SplashActivity to its first navigation and checks where it goes depending on sign-in state.
 * Each test first marks the first-install policy as agreed and synced. runSplash then builds the
 * activity, and waitForNext advances the main looper one second per poll until an intent is
 * queued. waitForNext is static and shared with SplashAdTest.
 */
package com.dt.abm.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import abmserver.AbmServer;

import com.bravolin.user.testing.UserTesting;
import com.dt.abm.policy.FirstInstallPolicyHelper;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.dt.abm.testing.Screens;
import com.dt.abm.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The launcher: after the logo and the 5 s timer it opens the main screen (with the server's menu)
 * when a user is signed in, the login page when not.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;
    private AbmServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
    }

    /**
     * Called before the splash is built, so the policy status is already set when it starts.
     */
    private void agreed() {
        FirstInstallPolicyHelper.updatePolicyStatus(FirstInstallPolicyHelper.FirstInstallPolicyStatus.USER_AGREED_AND_SYNCED);
    }

    private Intent runSplash() {
        return waitForNext(app, Robolectric.buildActivity(SplashActivity.class).setup());
    }

    /** the screen the splash goes on to (through the activity or, for routes, the application) */
    static Intent waitForNext(Application app, ActivityController<SplashActivity> splash) {
        // Each poll idles the main looper by one second of fake time, so the 5 s timer fires after
        // about five polls. The intent is checked on both the activity and the application,
        // because routed screens start from the application.
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(app).peekNextStartedActivity() != null
                    || shadowOf(splash.get()).peekNextStartedActivity() != null;
        });
        // The activity's queue is read first, and the application's intent is taken only if the
        // activity started nothing.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void signedInUserGoesToMainWithTheServerMenu() {
        agreed();
        UserTesting.signIn(server, 1001);
        Intent next = runSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Either extra is accepted as the carrier of the server's menu.
        assertTrue(next.hasExtra("menuData") || next.hasExtra("extInfo"));
    }

    @Test
    public void signedOutUserGoesToLogin() {
        agreed();
        Intent next = runSplash();
        // The login class is named as a string rather than referenced directly.
        assertEquals("com.bravolin.user.login.LoginActivity", next.getComponent().getClassName());
    }
}
