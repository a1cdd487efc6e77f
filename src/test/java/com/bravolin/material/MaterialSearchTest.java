package com.bravolin.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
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

/**
 * Material search: the search page offers the server's hot words, and the results page (route
 * /material/search) lists the materials whose text holds the keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialSearchTest {

    private AbmServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = MaterialTesting.start(app, 1001);
    }

    @Test
    public void theSearchPageOffersTheHotWords() {
        Activity page = Robolectric.buildActivity(MaterialSearchNewActivity.class).setup().get();
        RecyclerView hot = page.findViewById(R.id.rv_search_everybody);

        Await.until(() -> hot.getAdapter().getItemCount() == 2);
        MaterialTesting.layOut(hot);
        TextView first = hot.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_everybody_keyword);
        assertEquals("面膜", first.getText().toString());
    }

    @Test
    public void theResultsPageListsTheMaterialsOfTheKeyword() {
        ARouter.getInstance().build("/material/search").withString("keyword", "面膜").navigation(app);
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MaterialSearchNewDetailActivity.class.getName(), opened.getComponent().getClassName());

        Activity results = Robolectric.buildActivity(MaterialSearchNewDetailActivity.class, opened).setup().get();

        Await.until(() -> list(results) != null && list(results).getAdapter() != null
                && list(results).getAdapter().getItemCount() == 1);
        assertTrue(server.requestLog().contains("POST /content-material-app/app/search"));
        assertEquals(View.GONE, results.findViewById(R.id.rl_nomaterial).getVisibility());
    }

    private static RecyclerView list(Activity results) {
        return results.findViewById(R.id.rv_search_all);
    }
}
