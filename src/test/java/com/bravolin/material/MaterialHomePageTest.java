/*
 * Opens my own home page through the router with user 1001 signed in on a started backend, builds
 * the activity from the intent the router started, and waits until the header holds the name the
 * server returned. The test then checks the introduction and that the account info request reached
 * the server.
 */
package com.bravolin.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.material.testing.MaterialTesting;
import com.bravolin.material.ui.activity.PersonalHomePageActivity;
import com.dt.abm.testing.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My material home page (route /material/minehomepage): the header the server keeps for me. */
@RunWith(RobolectricTestRunner.class)
public class MaterialHomePageTest {

    private AbmServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The backend is kept so the test can read its request log at the end.
        server = MaterialTesting.start(app, 1001);
    }

    @Test
    public void myHomePageShowsMyNameAndIntro() {
        ARouter.getInstance().build("/material/minehomepage").navigation(app);
        // The router starts the activity on its own schedule, so the test polls for the started
        // intent before taking it.
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalHomePageActivity.class.getName(), opened.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(PersonalHomePageActivity.class, opened).setup().get();
        TextView name = page.findViewById(R.id.tv_person_nickname);

        // The header is filled only after the account info response arrives, so the test waits for
        // the name instead of reading it straight after setup.
        Await.until(() -> "李青".equals(name.getText().toString()));
        // Only the start is compared, so the shown introduction may carry more text after it.
        assertTrue(((TextView) page.findViewById(R.id.tv_person_introduction)).getText().toString()
                .startsWith("美妆达人，每天分享好物"));
        assertTrue(server.requestLog().contains("GET /content-material-app/app/account/info"));
    }
}
