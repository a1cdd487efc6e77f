/*
 * Shows each study dialog on a plain Robolectric activity and checks its text and how it closes:
 * the collected dialog ignores back and closes on a main-looper timer, and the lock dialog closes
 * only through its confirm button.
 */
package com.bravolin.learncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bravolin.learncenter.ui.dialog.CollectedDialog;
import com.bravolin.learncenter.ui.dialog.CourseLockDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The study pages' small dialogs: the collected toast-dialog and the lock hint. */
@RunWith(RobolectricTestRunner.class)
public class LearnDialogsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own freshly
     * set-up activity.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void collectedDialogShowsItsTextIgnoresBackAndClosesItselfAfterThreeSeconds() {
        CollectedDialog dialog = new CollectedDialog(page);
        dialog.setOnlyText(true, "请先完成上一节的课程学习");
        dialog.show();
        assertEquals("请先完成上一节的课程学习", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        // Back is pressed first to show it does not close the dialog; the 2 s idle that follows
        // proves the dialog is still up.
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(dialog.isShowing());
        // One more second brings the total to 3 s, and the dialog must now be closed, so its
        // self-close delay lies after 2 s and no later than 3 s.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lockDialogShowsTheUnlockHintUntilTheUserConfirms() {
        CourseLockDialog dialog = new CourseLockDialog(page);
        dialog.setContent("完成新人必修课后解锁");
        // With cancel turned off, back must leave the dialog showing, as the check below the show
        // confirms.
        dialog.setCancel(false);
        dialog.show();
        assertEquals("完成新人必修课后解锁", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Tapping the confirm view is the way this dialog is expected to close.
        dialog.findViewById(R.id.tv_know).performClick();
        assertFalse(dialog.isShowing());
    }
}
