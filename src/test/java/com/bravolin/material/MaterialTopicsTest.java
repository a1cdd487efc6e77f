package com.bravolin.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.material.testing.MaterialTesting;
import com.bravolin.material.ui.activity.AllTopicActivity;
import com.dt.abm.testing.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The topics list (route /material/topic/list) pages through the server's topics. */
@RunWith(RobolectricTestRunner.class)
public class MaterialTopicsTest {

    private AbmServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = MaterialTesting.start(app, 1001);
    }

    @Test
    public void theTopicsListShowsTheServersTopics() {
        ARouter.getInstance().build("/material/topic/list").navigation(app);
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AllTopicActivity.class.getName(), opened.getComponent().getClassName());

        Activity topics = Robolectric.buildActivity(AllTopicActivity.class, opened).setup().get();
        RecyclerView list = topics.findViewById(R.id.rv_allTopic);

        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(server.requestLog().contains("POST /content-material-app/app/tag/listByPageTagTopic"));
    }
}
