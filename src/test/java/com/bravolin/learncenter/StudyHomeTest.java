/*
 * Mounts the study tab's fragment, obtained from its route, into a bare activity and checks two
 * parts fed by the server: the hot-word marquee and the CMS container. It waits first for the
 * marquee to hold two words in the server's order, then for the CMS child fragment to appear and
 * its list to hold two components. At that point the empty placeholder must be hidden.
 */
package com.bravolin.learncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.cache.sp.HomeLinkDataCache;
import com.bravolin.learncenter.testing.LearnTesting;
import com.bravolin.learncenter.ui.fragment.LearnHomeFragment;
import com.dalverix.library.cms.ui.container.AccessContainerFragment;
import com.dt.abm.testing.Await;
import com.gongwen.marqueen.SimpleMarqueeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The study tab (route /study/index): its CMS page "abm_study" and the search bar's rolling hot
 * words come from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyHomeTest {

    private AbmServer server;

    @Before
    public void setUp() {
        // Starts the backend and signs in user 1001 before the tab asks for its data.
        server = LearnTesting.start(RuntimeEnvironment.getApplication(), 1001);
    }

    @Test
    public void studyTabShowsTheServersHotWordsAndItsCmsPage() {
        HomeLinkDataCache.getInstance().setHomeLinkId("", ""); // what MainActivity, the tab's host, stores first
        // For a fragment route, ARouter's navigation() returns the fragment instance instead of
        // starting an activity.
        LearnHomeFragment home = (LearnHomeFragment) ARouter.getInstance().build("/study/index").navigation();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so requireView on the next line already has its
        // view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View root = home.requireView();
        SimpleMarqueeView<?> marquee = root.findViewById(R.id.marqueeView);

        // Exactly two marquee children are expected, in the order the server sends the hot words.
        Await.until(() -> marquee.getChildCount() == 2);
        assertEquals("面膜", ((TextView) marquee.getChildAt(0)).getText().toString());
        assertEquals("维生素", ((TextView) marquee.getChildAt(1)).getText().toString());
        assertTrue(server.requestLog().contains("POST /api/tag-center/app/hotword/index"));
        // The CMS fragment is added to the container later, so it is awaited before being cast.
        Await.until(() -> home.getChildFragmentManager().findFragmentById(R.id.fl_cmsContainer) != null);
        // the page's top container (abm_study_top) shows its two components in place of the empty placeholder
        AccessContainerFragment cms = (AccessContainerFragment) home.getChildFragmentManager().findFragmentById(R.id.fl_cmsContainer);
        // The container's RecyclerView and its adapter may still be null when the fragment is
        // first found, so both are checked before the count.
        Await.until(() -> cms.getRecyclerView() != null && cms.getRecyclerView().getAdapter() != null
                && cms.getRecyclerView().getAdapter().getItemCount() == 2);
        // With two components shown, the empty placeholder must be GONE.
        assertEquals(View.GONE, root.findViewById(R.id.ll_empty_container).getVisibility());
    }
}
