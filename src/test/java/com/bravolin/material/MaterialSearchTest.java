/*
 * Drives the material search screens under Robolectric against a local AbmServer started in setUp.
 * One test waits for the hot-word list to fill and reads its first row. The other two route to the
 * results page through ARouter, take the recorded Intent from the application's shadow and build
 * that activity from it by hand, since a start from the application context is only recorded. The
 * results tests then check the server's request log for the search POST and either the one listed
 * hit or the empty box shown in place of the list.
 */
package com.bravolin.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.bravolin.material.testing.MaterialTesting;
import com.bravolin.material.ui.activity.MaterialSearchNewActivity;
import com.bravolin.material.ui.activity.MaterialSearchNewDetailActivity;
import com.dt.abm.testing.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Material search: the search page offers the server's hot words, and the results page (route
 * /material/search) lists the materials whose text holds the keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialSearchTest {

    /**
     * The server the pages talk to; its requestLog holds entries such as "POST
     * /content-material-app/app/search", which the tests match as whole entries with contains.
     */
    private AbmServer server;
    /**
     * The Robolectric application, also the context ARouter navigates from, so each started Intent
     * is recorded on its shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = MaterialTesting.start(app, 1001);
    }

    @Test
    public void theSearchPageOffersTheHotWords() {
        // setup() runs the activity through create, start, resume and visible, so the page is live
        // and loading its hot words while the wait below polls.
        Activity page = Robolectric.buildActivity(MaterialSearchNewActivity.class).setup().get();
        RecyclerView hot = page.findViewById(R.id.rv_search_everybody);

        // The hot words arrive asynchronously, so the item count is polled rather than read once;
        // the test expects exactly two.
        Await.until(() -> hot.getAdapter().getItemCount() == 2);
        // A RecyclerView only creates view holders once it is measured and laid out; without this,
        // findViewHolderForAdapterPosition(0) returns null.
        MaterialTesting.layOut(hot);
        TextView first = hot.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_everybody_keyword);
        assertEquals("面膜", first.getText().toString());
    }

    @Test
    public void theResultsPageListsTheMaterialsOfTheKeyword() {
        // Navigating with the application context makes ARouter call startActivity on it, and
        // Robolectric records the Intent instead of launching the activity.
        ARouter.getInstance().build("/material/search").withString("keyword", "面膜").navigation(app);
        // peek leaves the Intent queued for the next line to take; waiting first covers a route
        // that is resolved asynchronously.
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Proves the route /material/search maps to this activity before the test builds it.
        assertEquals(MaterialSearchNewDetailActivity.class.getName(), opened.getComponent().getClassName());

        // Built from the recorded Intent, so the activity receives the keyword extra the route
        // attached.
        Activity results = Robolectric.buildActivity(MaterialSearchNewDetailActivity.class, opened).setup().get();

        // list(results) is looked up on every poll and null-checked, because the list or its
        // adapter may not exist yet; one row means one material matches the keyword.
        Await.until(() -> list(results) != null && list(results).getAdapter() != null
                && list(results).getAdapter().getItemCount() == 1);
        // Shows the rows came through the search endpoint, matched as an exact log entry.
        assertTrue(server.requestLog().contains("POST /content-material-app/app/search"));
        // With a hit, the empty box stays GONE.
        assertEquals(View.GONE, results.findViewById(R.id.rl_nomaterial).getVisibility());
    }

    /**
     * Pins the screen to 360 by 760 dp at mdpi, so the empty box's measured height below is taken
     * on a known screen size.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp-mdpi")
    public void aSearchWithNoHitsSaysSoInTheResultArea() {
        ARouter.getInstance().build("/material/search").withString("keyword", "冰箱").navigation(app);
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Same route-then-build sequence as the previous test, with the Intent taken inline.
        Activity results = Robolectric.buildActivity(MaterialSearchNewDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // no material holds 冰箱: the page hides the list and shows its empty box
        Await.until(() -> server.requestLog().contains("POST /content-material-app/app/search")
                && !results.findViewById(R.id.srl_search_all).isShown());
        // isShown only checks visibility up the tree; getHeight stays zero until the decor view
        // has had a layout pass.
        MaterialTesting.layOut(results.getWindow().getDecorView());
        View empty = results.findViewById(R.id.rl_nomaterial);
        assertTrue(empty.isShown());
        assertTrue("the empty box takes room", empty.getHeight() > 0);
        // shownWord searches the whole box, so any visible, non-empty label inside it satisfies
        // this, whatever its id.
        assertNotNull("the empty box says the search found nothing", shownWord(empty));
    }

    /** A shown text view under root with a word in it, or null. */
    private static TextView shownWord(View root) {
        // A text view counts only if it is visible through all its ancestors, has been laid out
        // with a height, and holds at least one character; an empty or unmeasured label is
        // skipped.
        if (root instanceof TextView && root.isShown() && root.getHeight() > 0 && ((TextView) root).getText().length() > 0) {
            return (TextView) root;
        }
        // Depth first, children in index order; the first match wins and ends the search.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shownWord(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached for a non-text leaf, a text view that fails the test, or a group with no match
        // anywhere below it.
        return null;
    }

    /**
     * May return null; the wait conditions above check for that before touching the adapter.
     */
    private static RecyclerView list(Activity results) {
        return results.findViewById(R.id.rv_search_all);
    }
}
