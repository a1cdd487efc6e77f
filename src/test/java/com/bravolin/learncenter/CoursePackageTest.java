/*
 * Opens course package 501 through its route and checks its title and sections. It then checks the
 * collect and like taps against records in the server's store for user 1001. setUp starts the
 * server through LearnTesting.start. The second tap on the collect icon undoes the first, so the
 * test ends with no collect record.
 */
package com.bravolin.learncenter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.learncenter.testing.LearnTesting;
import com.bravolin.learncenter.ui.activity.CoursePackageDetailActivity;
import com.dt.abm.testing.Await;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A course package (route /study/coursePackageDetail): its sections, collecting and liking it. */
@RunWith(RobolectricTestRunner.class)
public class CoursePackageTest {

    private AbmServer server;
    private FragmentActivity host;

    @Before
    public void setUp() {
        server = LearnTesting.start(RuntimeEnvironment.getApplication(), 1001);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void packageShowsItsSectionsAndCollectingAndLikingItAreStored() {
        CoursePackageDetailActivity page = LearnTesting.open(host,
                ARouter.getInstance().build("/study/coursePackageDetail").withString("packageId", "501"));

        // the title is on the course page that the pager adds once the package's data have come
        Await.until(() -> page.findViewById(R.id.tv_course_title) != null
                && "新人必修课".contentEquals(((TextView) page.findViewById(R.id.tv_course_title)).getText()));
        RecyclerView sections = page.findViewById(R.id.rv_course);
        // Package 501 is expected to have three sections.
        Await.until(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 3);

        page.findViewById(R.id.iv_collect).performClick();
        // Waiting on the store rather than on the icon confirms that the collect request reached
        // the server.
        Await.until(() -> !collects().isEmpty());
        assertEquals(501, collects().get(0).get("packageId").getAsInt());

        page.findViewById(R.id.iv_like).performClick();
        Await.until(() -> !server.store().query("studyLikes", l -> l.get("idCode").getAsLong() == 1001).isEmpty());
        // The single like is stored with type "1".
        assertEquals("1", server.store().query("studyLikes", l -> l.get("idCode").getAsLong() == 1001).get(0).get("type").getAsString());

        // A second tap on the same icon removes the collect, so the query must come back empty.
        page.findViewById(R.id.iv_collect).performClick();
        Await.until(() -> collects().isEmpty());
    }

    private List<JsonObject> collects() {
        // Filtering on idCode 1001 leaves out other users' collects.
        return server.store().query("studyCollects", c -> c.get("idCode").getAsLong() == 1001);
    }
}
