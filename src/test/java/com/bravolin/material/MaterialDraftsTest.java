/*
 * Tests for local drafts that open each screen the way the app does: a route is sent through
 * ARouter, the started intent is caught from the shadow application, and the activity is built
 * from it with Robolectric. Drafts are kept for user 1001 in the drafts table reached through
 * MaterialDaoManager; tests insert rows straight into it, and `clearDrafts` empties it before and
 * after so the counted rows are exactly the ones made here. Lists are measured and laid out by
 * hand so that their view holders exist before rows are read or clicked. A refresh of the drafts
 * screen is triggered by posting the string "drafts" on the default EventBus.
 */
package com.bravolin.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.testing.MaterialTesting;
import com.bravolin.material.ui.activity.DraftsActivity;
import com.bravolin.material.ui.activity.PublishActivity;
import com.bravolin.material.ui.dialog.DeleteCustomPopup;
import com.dalverix.library.filemanager.db.MaterialDaoManager;
import com.dalverix.library.filemanager.db.table.abm.MaterialDraft;
import com.dt.abm.testing.Await;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drafts: leaving the publish screen with text asks whether to keep it; kept, it lands in the
 * local drafts table of the signed-in user and the drafts screen (route /material/draft) lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialDraftsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        com.bravolin.user.testing.UserTesting.freshRouter(app); // a fresh route throttle: this case's jump is no repeat of the last one's
        // The user id given here is the one every draft insert and query below uses (1001L), so
        // the drafts screen lists exactly those rows.
        MaterialTesting.start(app, 1001);
        SPFactory.createMaterialSP().setShowMaterialPublish(false);
    }

    /**
     * Routes through ARouter with the Application as context and lets the router start the
     * activity. Waits until the shadow application records the started intent, checks that it
     * names the expected activity class, then builds and sets up that activity from the same
     * intent so it gets the router's extras.
     */
    private Activity open(String path, Class<? extends Activity> screen) {
        ARouter.getInstance().build(path).navigation(app);
        // `peekNextStartedActivity` leaves the intent queued; `getNextStartedActivity` below
        // removes it, so a later call to `open` waits for its own intent and not this one.
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    @Test
    public void aKeptDraftIsListedOnTheDraftsScreen() {
        Activity publish = open("/material/publish", PublishActivity.class);
        ((EditText) publish.findViewById(R.id.et_publish)).setText("还没写完的素材");

        // With text in the field, going back shows a dialog asking whether to keep it; it is the
        // latest dialog shown, so `getLatestDialog` finds it.
        publish.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.tv_savedrafts).performClick();

        // A count of 1 holds only if no other draft of user 1001 is left in the table, which the
        // other tests make sure of by clearing it in their finally blocks.
        assertEquals(1, MaterialDaoManager.getInstance().queryListByUserId(1001L).size());
        assertEquals("还没写完的素材", MaterialDaoManager.getInstance().queryListByUserId(1001L).get(0).getContentIntro());
        Activity drafts = open("/material/draft", DraftsActivity.class);
        RecyclerView list = drafts.findViewById(R.id.rv_drafts);
        // The drafts screen may fill its list after setup returns, so the test polls until the
        // adapter is set and holds the one draft.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The list is measured at 1080 px wide (exactly) and at most 1920 px tall, then laid out,
        // so the RecyclerView binds its visible rows; without this
        // `findViewHolderForAdapterPosition` finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        TextView saved = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_header_publish_time_tv);
        assertEquals("刚刚", saved.getText().toString()); // saved just now
    }

    @Test
    public void deletingOneOfTwoImageDraftsDeletesOnlyItsOwnImage() throws IOException {
        // Starts from an empty table, so the screen shows exactly the two drafts made here.
        clearDrafts();
        // The create times are 100,000 ms apart, so the newer draft has the larger time and the
        // list order is fixed.
        File older = imageDraft("先存的图片草稿", "older.jpg", 1_700_000_000_000L);
        File newer = imageDraft("后存的图片草稿", "newer.jpg", 1_700_000_100_000L);
        // The finally block clears the drafts even when an assertion fails, so the other tests
        // still count from an empty table.
        try {
            Activity drafts = open("/material/draft", DraftsActivity.class);
            RecyclerView list = drafts.findViewById(R.id.rv_drafts);
            Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 1920);
            // Newest first: row 0 is the newer draft.
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_header_more_iv).performClick();
            // The more icon opens the delete popup; the test waits until a showing one is found.
            Await.until(() -> deleteDialog() != null);
            deleteDialog().findViewById(R.id.tv_deleteDetermine).performClick();

            // Waits for the delete to reach the table: one row left, and it must be the older
            // draft.
            Await.until(() -> MaterialDaoManager.getInstance().queryListByUserId(1001L).size() == 1);
            assertEquals("先存的图片草稿", MaterialDaoManager.getInstance().queryListByUserId(1001L).get(0).getContentIntro());
            // Only the deleted draft's own image file is gone; the other draft's file stays on
            // disk.
            assertFalse(newer.exists());
            assertTrue(older.exists());
        } finally {
            clearDrafts();
        }
    }

    @Test
    public void aRefreshShowsWhatTheDraftsTableHoldsNow() throws IOException {
        clearDrafts();
        // Opened on an empty table, the screen should show its empty view, and the test waits for
        // that first.
        Activity drafts = open("/material/draft", DraftsActivity.class);
        RecyclerView list = drafts.findViewById(R.id.rv_drafts);
        View empty = drafts.findViewById(R.id.rl_nomaterial);
        Await.until(() -> empty.getVisibility() == View.VISIBLE);
        try {
            // Inserted after the screen has loaded, so the row can only appear through a refresh.
            imageDraft("刷新后的草稿", "refreshed.jpg", 1_700_000_000_000L);
            // No wait follows these posts, so the test expects each refresh to have run by the
            // time `post` returns. Posting twice checks that a repeated refresh does not add
            // another divider.
            EventBus.getDefault().post("drafts");
            EventBus.getDefault().post("drafts");
            assertEquals(View.GONE, empty.getVisibility());
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(1, list.getItemDecorationCount()); // one divider however often it refreshes
        } finally {
            clearDrafts();
        }
        // After the finally block has emptied the table, one more refresh brings back the empty
        // view and a count of 0.
        EventBus.getDefault().post("drafts");
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The drafts table outlives a test, and the other test counts the rows it finds. */
    private static void clearDrafts() {
        for (MaterialDraft left : MaterialDaoManager.getInstance().queryListByUserId(1001L)) {
            MaterialDaoManager.getInstance().deleteById(left.getId());
        }
    }

    /**
     * Creates an empty file in the app's files directory and stores a draft of type 2 for user
     * 1001 with that file as its one 100 by 100 image. The file is returned so a test can check
     * whether deleting a draft removed it.
     */
    private File imageDraft(String text, String fileName, long createTime) throws IOException {
        File image = new File(app.getFilesDir(), fileName);
        // `createNewFile` returns false when the file is already there, which fails the test at
        // this point.
        assertTrue(image.createNewFile());
        MaterialDraft.ImageBean imageBean = new MaterialDraft.ImageBean();
        imageBean.setImgPath(image.getAbsolutePath());
        imageBean.setWidth(100);
        imageBean.setHeight(100);
        MaterialDraft draft = new MaterialDraft();
        draft.setUserId(1001L);
        draft.setContentIntro(text);
        draft.setContentType(2);
        draft.setCreateTime(createTime);
        draft.setImgPathList(Collections.singletonList(imageBean));
        MaterialDaoManager.getInstance().insert(draft);
        return image;
    }

    /**
     * Scans every dialog shown so far and returns the first delete popup that is still showing, or
     * null, so it can serve as an `Await.until` condition.
     */
    private static DeleteCustomPopup deleteDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DeleteCustomPopup && d.isShowing()) {
                return (DeleteCustomPopup) d;
            }
        }
        return null;
    }
}
