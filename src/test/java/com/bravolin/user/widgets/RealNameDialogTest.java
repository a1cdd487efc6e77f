/*
 * Shows each real-name dialog in a plain Activity with user 1001 signed in. Each dialog stores a
 * flag in the other shared preferences when its button is clicked. The flag's key is the user's
 * idCode followed by a name, as in "1001showRealName". The finish test also checks masking: the id
 * number keeps its first six characters and its last one, and the card number keeps its first and
 * last four, grouped.
 */
package com.bravolin.user.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.R;
import com.bravolin.user.testing.UserTesting;
import com.bravolin.user.widgets.dialog.RealNameDialog;
import com.bravolin.user.widgets.dialog.RealNameFinishDialog;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The real-name dialogs of the home dialog chain: the first asks the signed-in user to verify and
 * remembers that it was answered; the finished one shows the verified data masked.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        // The flag keys start with the current user's idCode, so a user must be signed in before
        // the dialogs run.
        UserTesting.signIn(Backend.start(), 1001);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void verifyButtonIsRememberedForTheUser() {
        RealNameDialog dialog = new RealNameDialog(activity);
        dialog.setCancel(false);
        dialog.show();
        assertEquals("请先进行实名认证", ((TextView) dialog.findViewById(R.id.tv_content_level)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());
        // The key is "1001" plus "showRealName", so the flag belongs to this user only.
        assertTrue(SPFactory.createOtherSP().getBoolValue("1001showRealName", false));
    }

    @Test
    public void finishedDialogMasksIdAndCardNumbers() {
        RealNameFinishDialog dialog = new RealNameFinishDialog(activity);
        dialog.setContent("李青", "350203199001011234", "6222021234567890123", "0");
        dialog.show();
        // 18 characters in, 18 out: the first 6 are kept, 11 stars follow, and the last 1 is kept.
        assertEquals("350203***********4", ((TextView) dialog.findViewById(R.id.tv_id_number)).getText().toString());
        // 19 digits become the first 4, two groups of four stars and the last 4, separated by
        // spaces.
        assertEquals("6222 **** **** 0123", ((TextView) dialog.findViewById(R.id.tv_card_number)).getText().toString());
        dialog.findViewById(R.id.tv_know).performClick();
        // The "know" button stores the finish flag under the same idCode prefix.
        assertTrue(SPFactory.createOtherSP().getBoolValue("1001showRealNameFinish", false));
    }
}
