/*
 * Drives the home screen's H5 popup handling through message-queue events and checks each popup
 * fragment by its tag. Before each test no user is signed in; then the backend starts, consent is
 * set to agreed and user 4101 signs in before MainActivity is built. add sends an h5_popup_add
 * event and drains the main looper, so the fragment exists when the test looks it up. Ready and
 * close events use the popup's identifier as a suffix. inItsTurn dismisses the startup dialogs
 * while the test waits for the expected state.
 */
package com.dt.abm.views;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.bravolin.testing.SignedIn;
import com.dalverix.library.mq.ACGMsgManager;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The home H5 popups in the main screen's container: a web page asks for a popup through the message
 * queue ("h5_popup_add"), the popup's page loads hidden, shows when it reports ready (only to the user it belongs to) and goes on close.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeH5PopupsTest {

    private MainActivity host;

    @Before
    public void openHome() {
        // Clears any user left from an earlier test before the backend starts and user 4101 signs
        // in.
        SignedIn.nobody();
        abmserver.AbmServer server = Backend.start();
        FirstInstallPolicyHelper.updatePolicyStatus(FirstInstallPolicyHelper.FirstInstallPolicyStatus.USER_AGREED_AND_SYNCED);
        SignedIn.user(server, 4101);
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void thePopupShowsWhenItsPageIsReadyAndGoesOnClose() {
        // The identifier p1 becomes the fragment's tag and the suffix of its ready and close
        // events; ownerUserId matches the signed-in 4101.
        add("{\"url\":\"http://127.0.0.1/popup.html\",\"identifier\":\"p1\",\"ownerUserId\":4101}");
        Fragment popup = host.getSupportFragmentManager().findFragmentByTag("p1");
        assertNotNull(popup);
        assertTrue("hidden until its page is ready", popup.isHidden());

        ACGMsgManager.getInstance().sendMessage("h5_popup_ready_p1", "{}");
        // Showing is awaited rather than asserted after one looper pass, because the popup waits
        // behind the startup dialogs.
        inItsTurn(() -> !popup.isHidden());

        ACGMsgManager.getInstance().sendMessage("h5_popup_close_p1", "");
        // Drains the main looper so the fragment's removal has run before the lookup.
        ShadowLooper.idleMainLooper();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("p1"));
    }

    @Test
    public void anotherUsersPopupIsClosedInsteadOfShown() {
        // ownerUserId 999 differs from the signed-in 4101, so on ready the fragment is expected to
        // be removed rather than shown.
        add("{\"url\":\"http://127.0.0.1/popup.html\",\"identifier\":\"p2\",\"ownerUserId\":999}");
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("p2"));
        ACGMsgManager.getInstance().sendMessage("h5_popup_ready_p2", "{}");
        inItsTurn(() -> host.getSupportFragmentManager().findFragmentByTag("p2") == null);
    }

    /** The popup waits its turn behind the main screen's startup dialogs, closed as a user closes them. */
    private static void inItsTurn(BooleanSupplier done) {
        Await.until(() -> {
            // Iterates over a copy so dismissing dialogs cannot disturb the list being walked.
            for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
                d.dismiss();
            }
            // Checked after the dismissals, so a popup that was waiting on a dialog can count in
            // the same pass.
            return done.getAsBoolean();
        });
    }

    private void add(String event) {
        ACGMsgManager.getInstance().sendMessage("h5_popup_add", event);
        // Drains the main looper so the fragment transaction caused by the event has run before
        // the caller looks up the tag.
        ShadowLooper.idleMainLooper();
    }
}
