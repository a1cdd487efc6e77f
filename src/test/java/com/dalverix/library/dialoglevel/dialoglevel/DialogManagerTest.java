/*
 * Checks how DialogManager queues dialogs by level on a Robolectric activity. showDelay takes a
 * level, a delay in milliseconds, the dialog, its activity and an optional dismiss listener.
 * Showing is posted to the main looper, so each step idles the looper before checking isShowing.
 * The next dialog appears only when the one on screen is dismissed, and DialogLevelController's
 * per-level wait lists hold the dialogs not yet shown.
 */
package com.dalverix.library.dialoglevel.dialoglevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.dalverix.library.dialoglevel.dialoglevel.controller.DialogLevelController;
import com.dalverix.library.dialoglevel.dialoglevel.controller.SimpleDialogLevelController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    /**
     * A bare Dialog that implements IHomeDialogChain, so it can be passed to showDelay.
     */
    private static class QueuedDialog extends Dialog implements IHomeDialogChain {
        QueuedDialog(Activity activity) {
            super(activity);
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsQueuedDialogsOneAfterAnotherLowerLevelFirst() {
        QueuedDialog ad = new QueuedDialog(activity);
        QueuedDialog agreement = new QueuedDialog(activity);
        QueuedDialog medal = new QueuedDialog(activity);
        List<String> dismissed = new ArrayList<>();
        // agreement, at level 88, shows before the two level-90 dialogs even though it is queued
        // after one of them; the equal levels then keep their queue order, ad before medal.
        DialogManager.showDelay(90, 0L, ad, activity, d -> dismissed.add("ad"));
        DialogManager.showDelay(88, 0L, agreement, activity, d -> dismissed.add("agreement"));
        DialogManager.showDelay(90, 0L, medal, activity, null);
        idle();
        assertTrue(agreement.isShowing());
        assertFalse(ad.isShowing());

        agreement.dismiss();
        idle();
        assertTrue(ad.isShowing());
        assertFalse(medal.isShowing());

        ad.dismiss();
        idle();
        assertTrue(medal.isShowing());
        // medal was passed a null listener, which is allowed; only the listeners of the two
        // dismissed dialogs ran, in the order they were dismissed.
        assertEquals(List.of("agreement", "ad"), dismissed);
    }

    @Test
    public void waitsForTheDelayAndDropsWaitingDialogsWhenTheListIsCleared() {
        QueuedDialog upgrade = new QueuedDialog(activity);
        QueuedDialog notice = new QueuedDialog(activity);
        // upgrade waits 1100 ms, so idling alone does not show it; it appears only after the
        // looper clock moves forward by that much.
        DialogManager.showDelay(92, 1100L, upgrade, activity, null);
        DialogManager.showDelay(93, 0L, notice, activity, null);
        idle();
        assertFalse(upgrade.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(upgrade.isShowing());

        // Clearing every level's wait list removes notice before its turn, so dismissing upgrade
        // leaves nothing to show.
        for (SimpleDialogLevelController controller : DialogLevelController.getInstance().getLevelList()) {
            controller.getWaitList().clear();
        }
        upgrade.dismiss();
        idle();
        assertFalse(notice.isShowing());
    }
}
