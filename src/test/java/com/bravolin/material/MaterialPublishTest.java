package com.bravolin.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.testing.MaterialTesting;
import com.bravolin.material.ui.activity.PublishActivity;
import com.dt.abm.testing.Await;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Publishing a material (route /material/publish): the text goes to the server, which keeps it
 * for review under the signed-in user; without the agreement ticked nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialPublishTest {

    private AbmServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = MaterialTesting.start(app, 1001);
        SPFactory.createMaterialSP().setShowMaterialPublish(false);
    }

    private Activity openPublish() {
        ARouter.getInstance().build("/material/publish").navigation(app);
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(PublishActivity.class, opened).setup().get();
    }

    @Test
    public void aPublishedTextWaitsForReviewOnTheServer() {
        Activity publish = openPublish();
        ((EditText) publish.findViewById(R.id.et_publish)).setText("今天的面膜上新啦");
        ((CheckBox) publish.findViewById(R.id.cb_publish)).setChecked(true);

        publish.findViewById(R.id.tv_publish).performClick();

        Await.until(() -> !mine().isEmpty());
        JsonObject material = mine().get(0);
        assertEquals("今天的面膜上新啦", material.get("contentIntro").getAsString());
        assertEquals(0, material.get("reviewStatus").getAsInt());
    }

    @Test
    public void withoutTheAgreementNothingIsSent() {
        Activity publish = openPublish();
        ((EditText) publish.findViewById(R.id.et_publish)).setText("没有勾选协议");
        ((CheckBox) publish.findViewById(R.id.cb_publish)).setChecked(false);

        publish.findViewById(R.id.tv_publish).performClick();
        // the page refuses by showing its reminder bubble by the agreement
        Await.until(() -> publish.findViewById(R.id.iv_bubble).getVisibility() == View.VISIBLE);

        assertTrue(mine().isEmpty());
        assertTrue(server.requestLog().stream().noneMatch(l -> l.equals("POST /content-material-app/app/material")));
    }

    @Test
    public void anUntouchedFieldShowsItsHintAndSendsNothing() {
        // opened straight away: the router lets the same page open only once a second
        Activity publish = Robolectric.buildActivity(PublishActivity.class, new Intent(app, PublishActivity.class)).setup().get();
        EditText text = publish.findViewById(R.id.et_publish);
        assertEquals("", text.getText().toString());
        assertEquals(publish.getString(R.string.module_material_publish_hint), text.getHint().toString());
        ((CheckBox) publish.findViewById(R.id.cb_publish)).setChecked(true);

        publish.findViewById(R.id.tv_publish).performClick();
        // the page refuses without a word; a page that went on would answer on the main looper
        // (the presenter's toast for a text it won't send, or its loading and request)
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowToast.getLatestToast());
        assertTrue(mine().isEmpty());
        assertTrue(server.requestLog().stream().noneMatch(l -> l.equals("POST /content-material-app/app/material")));
    }

    private List<JsonObject> mine() {
        return server.store().query("materials", m -> m.get("idCode").getAsLong() == 1001);
    }
}
