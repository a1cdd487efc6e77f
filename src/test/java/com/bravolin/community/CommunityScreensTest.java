/*
 * Robolectric tests of three community screens, each run against a fresh fake backend for id 1001
 * with a bare FragmentActivity as host. The anniversary page is opened through its router path;
 * the comment page and my community are opened by intent. Each screen loads its data
 * asynchronously, so the tests wait on adapter counts, the request log or the backend store.
 */
package com.bravolin.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.community.ui.activity.AnniversaryActivity;
import com.bravolin.community.ui.activity.CommentActivity;
import com.bravolin.community.ui.activity.MineCommunityActivity;
import com.bravolin.learncenter.testing.LearnTesting;
import com.bravolin.material.R;
import com.dt.abm.testing.Await;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The anniversary stories (route /community/anniversary) and the comments of a story. */
@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest {

    private AbmServer server;
    private FragmentActivity host;

    @Before
    public void setUp() {
        server = LearnTesting.start(RuntimeEnvironment.getApplication(), 1001);
        // LearnTesting.open starts routed pages from this host, so the host must be set up first.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void anniversaryShowsTheTopicsTabsAndAsksForTheirStories() {
        // Opening by router path tests the route registration as well as the page.
        AnniversaryActivity page = LearnTesting.open(host, ARouter.getInstance().build("/community/anniversary"));
        ViewPager tabs = page.findViewById(R.id.viewPager);

        // Two topic tabs are expected, and the first is titled for the user's own stories.
        Await.until(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2);
        assertEquals("我的故事", tabs.getAdapter().getPageTitle(0).toString());
        // The tab fragments then ask the feed list endpoint for their stories, which the request
        // log records.
        Await.until(() -> server.requestLog().contains("POST /content-material-app/app/content/feed/list"));
    }

    @Test
    public void aCommentIsListedAndANewOneIsStoredAndShownFirst() {
        // The content id picks the story whose comments load; 7101 is expected to have one comment
        // in the fake store.
        Intent intent = new Intent(host, CommentActivity.class).putExtra(CommentActivity.KEY_CONTENT_ID, "7101");
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycle_comment);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        EditText edit = page.findViewById(R.id.edit_comment);
        edit.setText("我也有同感");
        // Sending goes through the keyboard's done action on the input.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // The new comment joins the list without leaving the page, so the count grows from one to
        // two.
        Await.until(() -> list.getAdapter().getItemCount() == 2);
        // Among the stored comments of user 1001, the first is expected to be the new one, and the
        // input is cleared after sending.
        List<JsonObject> stored = server.store().query("communityComments", c -> c.get("idCode").getAsString().equals("1001"));
        assertEquals("我也有同感", stored.get(0).get("comment").getAsString());
        assertTrue(edit.getText().toString().isEmpty());
    }

    @Test
    public void myCommunityShowsThePublishedStoryAndTheRefusedOneUnderItsTab() {
        MineCommunityActivity page = Robolectric.buildActivity(MineCommunityActivity.class).setup().get();
        // The published fragment, tag "0", is present right after setup, so no wait for the
        // fragment itself is needed.
        RecyclerView published = page.getSupportFragmentManager().findFragmentByTag("0").requireView()
                .findViewById(R.id.recycler_community);
        Await.until(() -> published.getAdapter() != null && published.getAdapter().getItemCount() == 1);

        // The refused fragment, tag "1", appears only after this click, so the test waits for the
        // fragment and its view.
        page.findViewById(R.id.tv_notpass).performClick();
        Await.until(() -> page.getSupportFragmentManager().findFragmentByTag("1") != null
                && page.getSupportFragmentManager().findFragmentByTag("1").getView() != null);
        RecyclerView refused = page.getSupportFragmentManager().findFragmentByTag("1").requireView()
                .findViewById(R.id.recycler_community);
        Await.until(() -> refused.getAdapter() != null && refused.getAdapter().getItemCount() == 1);
    }
}
