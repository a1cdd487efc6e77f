/*
 * Imitates a screenshot taken while MainActivity runs and follows the popup card it brings up.
 * setUp signs in, marks the first-install policy agreed, grants media read access and runs the SDK
 * setup. takeScreenshot inserts a screenshot row and notifies observers, and awaitCard waits for a
 * new card to show. The test shares a first screenshot, then uses a second one for feedback and
 * checks that the feedback form gets its file path.
 */
package com.bravolin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.bravolin.service.ui.activity.FunctionFeedbackActivity;
import com.bravolin.service.ui.view.dialog.ScreenDialogShare;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.policy.FirstInstallPolicyHelper;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.dt.abm.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A screenshot taken while the app is open (a new screenshot row in the media store) pops up a
 * card offering to share it to WeChat or to report a problem with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotTest {

    /**
     * The test application, whose content resolver and popup windows the test works through.
     */
    private Application app;

    @Before
    public void setUp() {
        AbmServer server = Backend.start();
        FirstInstallPolicyHelper.updatePolicyStatus(FirstInstallPolicyHelper.FirstInstallPolicyStatus.USER_AGREED_AND_SYNCED);
        UserTesting.signIn(server, 1001);
        app = RuntimeEnvironment.getApplication();
        // Grants the media read permission so image rows can be queried.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        UserTesting.freshRouter(app);
        AbmApplicationLike.getLikeInstance().initSdkUseAudit(); // what the start runs once the policy is agreed (WeChat)
    }

    /** What the system does on a screenshot: the picture joins the media store, which tells its watchers. */
    private String takeScreenshot(String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Screenshots");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000); // the app takes only the last few seconds
        ContentResolver resolver = app.getContentResolver();
        // notifyChange on the new row's Uri is what reaches observers registered on the media
        // store.
        Uri row = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        resolver.notifyChange(row, null);
        // Returns the DATA path the media store gave the row; the feedback form must receive this
        // same path.
        try (Cursor c = resolver.query(row, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /**
     * Waits for a showing popup other than previous and idles the main looper on each poll so
     * posted work runs. Passing the last card keeps a second screenshot from matching the first
     * card.
     */
    private PopupWindow awaitCard(PopupWindow previous) {
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow latest = shadowOf(app).getLatestPopupWindow();
            return latest != null && latest != previous && latest.isShowing();
        });
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void aScreenshotOffersSharingAndAFeedbackWithThePicture() {
        // MainActivity is set up and the main looper drained so pending start-up work has run
        // before the first screenshot.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        takeScreenshot("Screenshot_share.png");
        PopupWindow card = awaitCard(null);
        card.getContentView().findViewById(R.id.ll_screenshot_share).performClick();
        // Choosing share closes the card.
        assertFalse(card.isShowing());
        // Keeps the last ScreenDialogShare that is still showing; other shown dialogs in the list
        // are skipped.
        Dialog share = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            share = d instanceof ScreenDialogShare && d.isShowing() ? d : share;
        }
        share.findViewById(R.id.ll_friends).performClick(); // to a WeChat friend
        // Sending to a friend dismisses the share dialog.
        assertFalse(share.isShowing());

        String shot = takeScreenshot("Screenshot_problem.png");
        // The first card is passed so that only the second screenshot's card counts.
        card = awaitCard(card);
        card.getContentView().findViewById(R.id.ll_screenshot_feedback).performClick();

        // The feedback choice starts FunctionFeedbackActivity, and that intent is replayed into a
        // real activity.
        Intent intent = UserTesting.started();
        assertEquals(FunctionFeedbackActivity.class.getName(), intent.getComponent().getClassName());
        Activity feedback = Robolectric.buildActivity(FunctionFeedbackActivity.class, intent).setup().get();
        RecyclerView grid = feedback.findViewById(R.id.recycleView);
        // The form opens with the screenshot already in its grid, and the intent's bundle extra
        // carries the path takeScreenshot read back.
        assertEquals(2, grid.getAdapter().getItemCount()); // the screenshot and the add tile
        assertEquals(shot, intent.getBundleExtra("bundle").getString("imagePath"));
    }
}
