/*
 * Brings the splash to the point where its ad shows, then checks both ways onward. setUp signs in
 * and counts how often the launch niche request is already logged. It then builds the splash and
 * waits until a new request is logged and the private mIsShowAd flag is true. After that it idles
 * the main looper in 200 ms steps until the skip button is visible, and checks the ad container
 * and its picture. Both tests continue from the shared splash controller.
 */
package com.dt.abm.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import abmserver.AbmServer;

import com.bravolin.user.testing.UserTesting;
import com.dt.abm.R;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The splash ad (the CMS niche abm_screen_splash_2_pic of the server): a signed-in start shows its picture
 * with the skip button; skip, or its 3 s timer, goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private Application app;
    private ActivityController<SplashActivity> splash;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FirstInstallPolicyHelper.updatePolicyStatus(FirstInstallPolicyHelper.FirstInstallPolicyStatus.USER_AGREED_AND_SYNCED);
        AbmServer server = Backend.start();
        UserTesting.signIn(server, 1001);
        String adRequest = "POST /api/niche/app/niche/special/launch";
        // Counting first means only a request made by this splash can satisfy the wait, not one
        // already in the log.
        long before = server.requestLog().stream().filter(adRequest::equals).count();
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // the ad's data (its reply, not only its request) arrives before the splash's own timers run on
        Await.until(() -> server.requestLog().stream().filter(adRequest::equals).count() > before
                && ReflectionHelpers.<Boolean>getField(splash.get(), "mIsShowAd"));
        View skip = splash.get().findViewById(R.id.tv_ad_skip);
        // Idling in 200 ms steps shows the ad without jumping far into its 3 s timer.
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return skip.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.ad_container).getVisibility());
        assertNotNull(((ImageView) splash.get().findViewById(R.id.res_ad_img)).getDrawable());
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void skipGoesOnToTheMainScreen() {
        // performClick runs synchronously, so the main screen is already queued on the activity
        // when the assertion reads it.
        splash.get().findViewById(R.id.tv_ad_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAdTimerGoesOnToTheMainScreen() {
        // Nothing has been started before the timer runs, so reaching MainActivity below comes
        // from the timer and not from setUp.
        assertEquals(null, shadowOf(splash.get()).peekNextStartedActivity());
        // waitForNext idles one second per poll until the ad timer's navigation is queued.
        Intent next = SplashActivityTest.waitForNext(app, splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
