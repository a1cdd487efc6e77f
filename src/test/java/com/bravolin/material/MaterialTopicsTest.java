/*
 * Exercises the topics list and a topic's detail page against a local AbmServer. The list tests
 * build AllTopicActivity and wait on its RecyclerView count. In one of them, 20 extra topics are
 * seeded into the server's store and the server is taken down for one load-more, which fails with
 * a toast; it is then brought back and a second load-more must bring the missing page, with a
 * finally block restoring the server and removing the rows. The detail tests open tag 4001 through
 * MaterialScreens and check the head texts, the two materials, the hidden empty label and how the
 * hottest sort reorders the feed.
 */
package com.bravolin.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.material.testing.MaterialScreens;
import com.bravolin.material.testing.MaterialTesting;
import com.bravolin.material.ui.adapter.MaterialAdapter;
import com.bravolin.material.ui.activity.AllTopicActivity;
import com.dt.abm.testing.Await;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The topics list (route /material/topic/list) pages through the server's topics; a topic's page
 * (route /material/topic/detail) shows its head and its materials in the sort picked.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialTopicsTest {

    /**
     * Its store() seeds data for the paging test, and setDown switches request failure on and off.
     */
    private AbmServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = MaterialTesting.start(app, 1001);
    }

    @Test
    public void theTopicsListShowsTheServersTopics() {
        // Routed with the application context, so the start is recorded rather than performed.
        ARouter.getInstance().build("/material/topic/list").navigation(app);
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AllTopicActivity.class.getName(), opened.getComponent().getClassName());

        Activity topics = Robolectric.buildActivity(AllTopicActivity.class, opened).setup().get();
        RecyclerView list = topics.findViewById(R.id.rv_allTopic);

        // One topic is expected: the server's own, with nothing seeded in this test.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(server.requestLog().contains("POST /content-material-app/app/tag/listByPageTagTopic"));
    }

    @Test
    public void aPageOfTopicsThatFailedIsAskedForAgainByTheNextLoadMore() {
        for (int i = 1; i <= 20; i++) { // 21 topics: a full first page of 20 and one on the second
            // Each topic is a JSON row of the materialHotTopics table; the ids run 4101 to 4120,
            // which the finally block uses to remove them again.
            JsonObject topic = new JsonObject();
            topic.addProperty("tagId", 4100 + i);
            topic.addProperty("name", "话题" + i);
            topic.addProperty("url", "");
            topic.addProperty("viewCount", "10");
            topic.addProperty("type", 2);
            server.store().insert("materialHotTopics", topic);
        }
        // Seeded rows would outlive a failing assertion, so the checks run inside try.
        try {
            Activity topics = Robolectric.buildActivity(AllTopicActivity.class).setup().get();
            RecyclerView list = topics.findViewById(R.id.rv_allTopic);
            SmartRefreshLayout refresh = topics.findViewById(R.id.refreshLayout);
            // Only the first page is loaded here; the count stays at 20 until a load-more asks for
            // the next page.
            Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);

            // From here requests fail, so the next load-more gets no page.
            server.setDown(true);
            // Clears earlier toasts, so the wait below only sees one raised by this failure.
            ShadowToast.reset();
            ((AllTopicActivity) topics).onLoadMore(refresh); // the footer's pull-up
            Await.until(() -> ShadowToast.getLatestToast() != null); // the failure is told
            server.setDown(false);
            ((AllTopicActivity) topics).onLoadMore(refresh);

            // 21 is the full first page plus the one topic of page two. If the failed call had
            // still advanced the page number, the retry would ask for page three, get nothing, and
            // the count would stay at 20.
            Await.until(() -> list.getAdapter().getItemCount() == 21);
        } finally {
            // Set again here in case an assertion failed while the server was down.
            server.setDown(false);
            for (int i = 1; i <= 20; i++) {
                // Removes each row by the tagId it was inserted with.
                server.store().remove("materialHotTopics", "tagId", 4100 + i);
            }
        }
    }

    @Test
    public void theTopicPageShowsTheTopicAndItsMaterials() {
        Activity page = topic();
        // contentEquals compares the shown CharSequence directly; waiting on the title is how the
        // test knows the topic head has loaded.
        Await.until(() -> "春季焕新".contentEquals(((TextView) page.findViewById(R.id.tv_gambit_title)).getText()));
        // Read straight after the title wait, so these texts are expected to come from the same
        // head response.
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_gambit_tips)).getText().toString());
        assertEquals("1.2万", ((TextView) page.findViewById(R.id.tv_gambit_readNum)).getText().toString());
        // Two rows are the topic's materials.
        Await.until(() -> MaterialScreens.rows(page.findViewById(R.id.homeRlv)) == 2);
        // The empty label may exist in the tree; the assertion only requires that it is not
        // visible.
        assertFalse("暂无素材 shows beside the topic's materials", shows(page.getWindow().getDecorView(), "暂无素材"));
    }

    @Test
    public void theHottestSortPutsTheMostSharedFirst() {
        Activity page = topic();
        RecyclerView feed = page.findViewById(R.id.homeRlv);
        // The default order is newest first, so 5004 leads; first() reads the adapter's data, not
        // its views, so no layout is needed.
        Await.until(() -> MaterialScreens.rows(feed) == 2 && first(feed) == 5004); // newest first

        // Switching sort reloads the feed. The wait below checks the first id as well as the
        // count, since there are two rows before and after the switch.
        page.findViewById(R.id.tv_hottest).performClick();

        Await.until(() -> MaterialScreens.rows(feed) == 2 && first(feed) == 5001); // 15 shares and downloads
    }

    /** Whether a text view under root showing exactly this text is shown (it and its parents visible). */
    private static boolean shows(View root, String text) {
        // A matching text view answers only for itself: a hidden match returns false here, and the
        // parent's loop goes on to the next child.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.isShown();
        }
        // Text views that do not match fall through to here, and since they are not groups they
        // return false.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both detail tests start here, opening tag 4001 from the host activity MaterialScreens
     * supplies.
     */
    private static Activity topic() {
        return MaterialScreens.open(MaterialScreens.host(),
                ARouter.getInstance().build("/material/topic/detail").withString("tagId", "4001"));
    }

    private static long first(RecyclerView feed) {
        // Assumes the feed's adapter is a MaterialAdapter and returns the material id of its first
        // list item.
        return ((MaterialAdapter) feed.getAdapter()).getList().get(0).getMaterialId();
    }
}
