/*
 * Follows an https short link into AppLinkJumpActivity and records the screens it starts. follow()
 * builds a VIEW intent on the path /s/<key>, limited to this package, creates the activity and
 * waits until it finishes. The started intents are then drained from the application's queue, so
 * each test sees only what its own link caused. The key is resolved through the server's
 * shortLinks store, which tests seed where they need to.
 */
package com.dt.abm.ui.activity.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import abmserver.AbmServer;

import com.bravolin.community.ui.activity.AnniversaryActivity;
import com.bravolin.testing.SignedIn;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.dt.abm.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * An https app link: its short key is looked up on the server; a signed-out user gets the login, a signed-in
 * user the link's page, an unknown key the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLinkJumpActivityTest {

    private Application app;
    private AbmServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        SignedIn.nobody();
    }

    private AppLinkJumpActivity follow(String key) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wap-abm.abm.example/s/" + key));
        link.setPackage(app.getPackageName());
        // Only create() is driven. The test then waits for the activity to finish itself, which is
        // the point at which it has handled the link.
        AppLinkJumpActivity activity = Robolectric.buildActivity(AppLinkJumpActivity.class, link).create().get();
        Await.until(activity::isFinishing);
        return activity;
    }

    /**
     * Drains the queue: getNextStartedActivity removes each intent it returns, so a later call
     * sees only newer starts. An intent without a component, such as an implicit scheme link, is
     * recorded by its data URI instead of a class name.
     */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent() == null ? String.valueOf(i.getData()) : i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void aSignedOutUserGetsTheLogin() {
        // With nobody signed in, exactly one screen opens and its class name contains login,
        // whatever the key resolves to.
        follow("zn2024");
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        List<String> names = started();
        assertEquals(1, names.size());
        assertTrue(names.toString(), names.get(0).toLowerCase().contains("login"));
    }

    @Test
    public void aSignedInUserGetsHomeAndThenTheLinksTarget() {
        UserTesting.signIn(server, 1002);
        UserTesting.freshRouter(app); // the target is routed without an Activity: on this test's Application
        JsonObject link = new JsonObject();
        link.addProperty("originKey", "k43");
        // originalInfo is a JSON string stored inside the row, and its appRedirectTo is the page
        // the link must open.
        link.addProperty("originalInfo", "{\"title\":\"t\",\"appRedirectTo\":\"" + server.baseUrl() + "/h5/abm/goods.html?id=7\"}");
        // Removing before inserting leaves a single row for k43, even when one already exists.
        server.store().remove("shortLinks", "originKey", "k43");
        server.store().insert("shortLinks", link);
        follow("k43");
        List<Intent> opened = new ArrayList<>();
        // Collects starts until at least two have arrived, home and the target, in either order.
        Await.until(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                opened.add(i);
            }
            return opened.size() >= 2;
        });
        String home = null;
        String page = null;
        for (Intent i : opened) {
            if (MainActivity.class.getName().equals(i.getComponent().getClassName())) {
                home = "home";
            } else {
                // The target carries its address either in url (percent-encoded, hence Uri.decode)
                // or in link. Whichever is present is checked for the goods page.
                page = i.getStringExtra("url") != null ? Uri.decode(i.getStringExtra("url")) : i.getStringExtra("link");
            }
        }
        assertEquals("home", home);
        assertTrue(opened + " " + page, page != null && page.contains(server.baseUrl() + "/h5/abm/goods.html?id=7"));
    }

    @Test
    public void aSignedInUserLandsOnTheServedLinksPage() {
        UserTesting.signIn(server, 1002);
        UserTesting.freshRouter(app);
        follow("zn2024"); // the stand-in's anniversary share: abm://community/anniversary
        // started() drains the queue on each poll, so the wait ends only when AnniversaryActivity
        // is among the newest starts.
        Await.until(() -> started().contains(AnniversaryActivity.class.getName()));
    }

    @Test
    public void anUnknownKeyFallsBackToHome() {
        UserTesting.signIn(server, 1002);
        // The key nope has no shortLinks row, so the first screen started is MainActivity.
        follow("nope");
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), started().get(0));
    }

}
