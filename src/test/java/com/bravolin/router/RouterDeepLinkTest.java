/*
 * Checks how RouterToUriUtils.intentToUri treats a link opened from outside the app. Signed out, a
 * router link with a p target returns false and is kept under router_to_uri in the other
 * SharedPreferences. Signed in, it returns true and nothing is kept. A web link, or a router link
 * without p, returns false and keeps nothing.
 */
package com.bravolin.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.testing.SignedIn;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * abm://router?p= deep links (push, SMS, other apps): signed out the link waits for the login,
 * signed in it goes to the app's router; other links are left to their caller.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterDeepLinkTest {

    /**
     * Runs before every test, so each test starts signed out and the signed-in test signs in
     * itself.
     */
    @Before
    public void signedOut() {
        SignedIn.nobody();
    }

    /**
     * Built when JUnit creates the test instance, which happens before signedOut runs, so each
     * test gets a fresh activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * The p parameter percent-encodes the target /material/index?anchorTagId=3.
     */
    private static final String LINK = "abm://router?p=%2Fmaterial%2Findex%3FanchorTagId%3D3&f=push&b=";

    @Test
    public void linkOpenedSignedOutWaitsForTheLogin() {
        assertFalse(RouterToUriUtils.getInstance().intentToUri(activity, Uri.parse(LINK)));

        // The stored value must equal the whole link string, f and b included.
        assertEquals(LINK, SPFactory.createOtherSP().getValue("router_to_uri"));
    }

    @Test
    public void linkOpenedSignedInGoesToTheRouterAndIsNotKept() {
        SignedIn.user(Backend.start(), 1024);

        assertTrue(RouterToUriUtils.getInstance().intentToUri(activity, Uri.parse(LINK)));

        // Read with an empty default, so a missing key and an empty value both pass.
        assertEquals("", SPFactory.createOtherSP().getValue("router_to_uri", ""));
    }

    @Test
    public void webLinksAndRouterLinksWithoutTargetAreNotHandled() {
        assertFalse(RouterToUriUtils.getInstance().intentToUri(activity, Uri.parse("https://shop.example/act?id=1")));
        // A router link that has f but no p is still not handled.
        assertFalse(RouterToUriUtils.getInstance().intentToUri(activity, Uri.parse("abm://router?f=push")));
        assertEquals("", SPFactory.createOtherSP().getValue("router_to_uri", ""));
    }
}
