/*
 * Robolectric tests of the community story editor, PublishActivity, which is opened with a topic,
 * an origin flag and a region as extras, against a fake backend started with id 1001. The first
 * test follows the topic picker round trip: it takes the intent started for a result, builds the
 * picker from it and feeds the picker's result back to the editor. The second saves a draft
 * through the back-press dialog and reopens it from the drafts tab of my community. The third
 * publishes, then checks both the stored record and the posts tab; row and tapRow from
 * CommunityStoriesTest lay out lists before rows are read or clicked.
 */
package com.bravolin.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.bravolin.community.ui.activity.CommunityTopicActivity;
import com.bravolin.community.ui.activity.MineCommunityActivity;
import com.bravolin.learncenter.testing.LearnTesting;
import com.bravolin.material.R;
import com.bravolin.material.ui.activity.PublishActivity;
import com.dt.abm.testing.Await;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A community story being written: its topic picked on the topic page, kept as a draft in my community, or published to my posts. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPublishTest {

    private AbmServer server;
    private PublishActivity publish;

    @Before
    public void setUp() {
        // A fresh backend for each test, started with the application and the id 1001.
        server = LearnTesting.start(RuntimeEnvironment.getApplication(), 1001);
        // how the birthday page opens the editor of a community story after the area is chosen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class)
                .putExtra("topicId", "88").putExtra("topicName", "ABM周年故事").putExtra("from", 1)
                .putExtra("regionCountryName", "浙江").putExtra("regionCityName", "杭州市");
        // Built from that intent, the editor starts with topic 88 and the chosen city already set,
        // which the publish test later finds in the stored story.
        publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
    }

    @Test
    public void thePickedTopicIsHandedBackToTheEditor() {
        // Tapping the topic row starts the picker for a result, so the started intent is read from
        // the for-result queue.
        publish.findViewById(R.id.rl_publish_gambit).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(CommunityTopicActivity.class.getName(), asked.intent.getComponent().getClassName());

        // The picker is built from the very intent the editor sent, so it gets the same extras.
        CommunityTopicActivity topics = Robolectric.buildActivity(CommunityTopicActivity.class, asked.intent).setup().get();
        RecyclerView list = topics.findViewById(R.id.rv_select_gambit);
        Await.until(() -> list.getAdapter().getItemCount() == 2); // the open topics only
        // Picking the first open topic is expected to finish the picker with RESULT_OK and the
        // chosen topic in its result intent.
        CommunityStoriesTest.tapRow(list, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(topics).getResultCode());
        // Robolectric does not pass results between activities by itself, so the picker's result
        // intent is handed to the editor by hand along with the original request.
        shadowOf(publish).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(topics).getResultIntent());
        // The editor shows the picked topic name in # marks, in place of the topic it was opened
        // with.
        assertEquals("#生日祝福#", ((TextView) publish.findViewById(R.id.tv_publish_gambit)).getText().toString());
    }

    @Test
    public void aSavedDraftIsListedInMyCommunityAndOpensForEditing() {
        ((EditText) publish.findViewById(R.id.et_publish)).setText("生日那天收到好多祝福");
        // Backing out with text in the editor is expected to show a dialog that offers to save a
        // draft rather than close at once.
        publish.onBackPressed();
        // The dialog is taken from every dialog shown so far by being open and holding the
        // save-draft button, since other dialogs may be recorded too.
        Dialog ask = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.tv_savedrafts) != null).findFirst().get();
        ask.findViewById(R.id.tv_savedrafts).performClick();

        // Built after the save, so the page loads a draft list that already holds the new draft.
        MineCommunityActivity mine = Robolectric.buildActivity(MineCommunityActivity.class).setup().get();
        mine.findViewById(R.id.tv_drafts).performClick();
        // The drafts fragment, tag "2", is added only after the tab click, so the test waits for
        // the fragment and its view before looking up the list.
        Await.until(() -> mine.getSupportFragmentManager().findFragmentByTag("2") != null
                && mine.getSupportFragmentManager().findFragmentByTag("2").getView() != null);
        RecyclerView drafts = mine.getSupportFragmentManager().findFragmentByTag("2").requireView().findViewById(R.id.rv_drafts);
        // Exactly one draft is expected: the one just saved.
        Await.until(() -> drafts.getAdapter() != null && drafts.getAdapter().getItemCount() == 1);

        CommunityStoriesTest.row(drafts, 0).findViewById(R.id.tv_re_edit).performClick();
        // Re-edit starts the editor with an intent that carries the draft; the editor built from
        // it must show both the saved text and the topic the draft was written under.
        Intent again = shadowOf(mine).getNextStartedActivity();
        PublishActivity editor = Robolectric.buildActivity(PublishActivity.class, again).setup().get();
        assertEquals("生日那天收到好多祝福", ((EditText) editor.findViewById(R.id.et_publish)).getText().toString());
        assertEquals("#ABM周年故事#", ((TextView) editor.findViewById(R.id.tv_publish_gambit)).getText().toString());
    }

    @Test
    public void aPublishedStoryIsListedInMyPosts() {
        ((EditText) publish.findViewById(R.id.et_publish)).setText("和杭州的伙伴一起过周年");
        ((CheckBox) publish.findViewById(R.id.cb_publish)).setChecked(true);
        publish.findViewById(R.id.tv_publish).performClick();
        // The editor finishing itself marks that the publish request has gone through.
        Await.until(publish::isFinishing);
        // The story is looked up in the backend by its text, then checked for the topic id and
        // city passed in the opening intent.
        JsonObject story = server.store().find("communityEssays", "contentIntro", "和杭州的伙伴一起过周年");
        assertEquals("88", story.get("topicId").getAsString());
        assertEquals("杭州市", story.get("regionName").getAsString());

        MineCommunityActivity mine = Robolectric.buildActivity(MineCommunityActivity.class).setup().get();
        // The posts fragment, tag "0", is the one my community shows first.
        Await.until(() -> mine.getSupportFragmentManager().findFragmentByTag("0") != null
                && mine.getSupportFragmentManager().findFragmentByTag("0").getView() != null);
        RecyclerView posts = mine.getSupportFragmentManager().findFragmentByTag("0").requireView().findViewById(R.id.recycler_community);
        Await.until(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 2); // with my published story
        assertEquals("和杭州的伙伴一起过周年", ((TextView) CommunityStoriesTest.row(posts, 0).findViewById(R.id.tv_content_desc)).getText().toString());
        // Removes the published story, so the single published story that CommunityScreensTest
        // expects is not joined by this one.
        server.store().remove("communityEssays", "contentId", story.get("contentId").getAsString());
    }
}
