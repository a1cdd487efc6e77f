/*
 * Drives the help center through its route. ARouter opens the screen from a plain host activity,
 * and its intent is replayed into a real activity. The test then checks the category pager, the
 * red dot, the search screen's hot words and the match for a chosen word. open and start turn a
 * started intent into a running activity, and laidOut sizes the window so views can be found by
 * their text.
 */
package com.bravolin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.service.ui.activity.CustomerSearchActivity;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The help center (/helpCenter/customerService): one tab of questions per help category of the
 * server, and its search: the hot words, then the questions matching what was typed.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {

    private AbmServer server;
    /**
     * The activity ARouter navigates from; only the intent it starts is used.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        // The backend is started and user 1001 signed in before any screen opens.
        server = Backend.start();
        UserTesting.signIn(server, 1001);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Opens a screen by its route, the way links and the personal center reach it. */
    private Activity open(String path) {
        ARouter.getInstance().build(path).navigation(host);
        // Waits for the started intent; peek leaves it queued for getNextStartedActivity.
        Await.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        return start(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Builds the activity the intent names with that intent and runs it through setup; a class
     * that cannot be loaded fails the test.
     */
    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Gives the whole window an exact 1080 by 1920 size and lays it out. Lookups by text and row
     * clicks need laid-out views, so it is called again after data arrives.
     */
    private static View laidOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    @Test
    public void categoriesShowTheirQuestionsAndTheSearchFindsAHotWord() {
        Activity service = open("/helpCenter/customerService");
        ViewPager pages = service.findViewById(R.id.vp_show);
        // The pager fills once the categories load; the server has three, and the first is titled
        // 账户问题.
        Await.until(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        assertEquals("账户问题", String.valueOf(pages.getAdapter().getPageTitle(0)));
        // The first tab's questions appear only after their request returns, so the window is laid
        // out again on every poll.
        Await.until(() -> UserTesting.textView(laidOut(service), "如何修改绑定手机号") != null);
        Await.until(() -> service.findViewById(R.id.redDot).getVisibility() == View.VISIBLE); // a reply is waiting in the progress list (its own request)

        service.findViewById(R.id.ll_search).performClick();
        // Tapping the search bar starts CustomerSearchActivity, which is then run from that
        // intent.
        Intent next = shadowOf(service).getNextStartedActivity();
        assertEquals(CustomerSearchActivity.class.getName(), next.getComponent().getClassName());
        Activity search = start(next);
        RecyclerView hotWords = search.findViewById(R.id.rv_AllSearch);
        // The server supplies four hot words.
        Await.until(() -> hotWords.getAdapter().getItemCount() == 4);
        // Clicking a hot word puts it in the search box and searches with it.
        UserTesting.clickRow(laidOut(search), "发货");

        assertEquals("发货", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        RecyclerView matches = search.findViewById(R.id.rv_search_match);
        // The match list shows once the search answers: exactly one question matches 发货, and the
        // hot-word list is hidden.
        Await.until(() -> search.findViewById(R.id.ll_search_match).getVisibility() == View.VISIBLE);
        assertEquals(1, matches.getAdapter().getItemCount());
        assertTrue(UserTesting.textView(laidOut(search), "订单多久发货") != null);
        assertEquals(View.GONE, search.findViewById(R.id.ll_AllSearch).getVisibility());
    }
}
