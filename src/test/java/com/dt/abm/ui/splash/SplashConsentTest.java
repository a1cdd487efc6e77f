/*
 * Drives a first launch of the launcher screen under Robolectric and checks the privacy-consent
 * flow from start to end. The test starts the test backend, builds the splash activity through its
 * lifecycle, and takes the latest dialog Robolectric reports as the consent dialog. It clicks that
 * dialog's agree button, found by its text. It then checks the stored consent, the message SDK
 * field and the screen started next.
 */
package com.dt.abm.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dt.abm.R;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.policy.FirstInstallPolicyHelper;
import com.dt.abm.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * A first install: the launcher asks for consent to the privacy policy before anything else; agreeing
 * stores the consent, starts the SDKs that wait for it and goes on (to the login page when signed out).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashConsentTest {

    @Test
    public void firstInstallAsksForConsentAndStartsTheSdksOnAgree() {
        Application app = RuntimeEnvironment.getApplication();
        Backend.start();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy != null && policy.isShowing());
        // Consent must not be stored yet, so the true reading after the click proves the click
        // stored it.
        assertFalse(FirstInstallPolicyHelper.isAgreePolicy());

        ArrayList<View> found = new ArrayList<>();
        String agree = app.getString(R.string.module_user_agree);
        // Views are found by the localized agree string, not by id; FIND_VIEWS_WITH_TEXT matches
        // substrings without case, so the loop below clicks only views whose text equals it
        // exactly.
        policy.getWindow().getDecorView().findViewsWithText(found, agree, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (agree.contentEquals(((android.widget.TextView) v).getText())) {
                v.performClick();
            }
        }

        assertTrue(FirstInstallPolicyHelper.isAgreePolicy());
        // A non-null msgApi shows that an SDK waiting for consent was started by the agree click.
        assertNotNull(AbmApplicationLike.getLikeInstance().msgApi);
        Intent next = SplashActivityTest.waitForNext(app, splash);
        // No user is signed in here, so the screen expected after consent is the login activity.
        assertEquals("com.bravolin.user.login.LoginActivity", next.getComponent().getClassName());
    }
}
