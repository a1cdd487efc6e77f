/*
 * Shows the material tab fragment that ARouter returns for /material/index and checks its feed
 * against a local AbmServer started in setUp. Each test first waits until the feed RecyclerView
 * holds the one expected material. It then checks, in turn, the requests made for the tag tree and
 * the feed, that the mine button starts the personal page once the loading skeleton is gone, and
 * that the first card's picture grid loads the server's image instead of the placeholder.
 */
package com.bravolin.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.material.testing.MaterialTesting;
import com.bravolin.material.ui.activity.PersonalHomePageActivity;
import com.bravolin.material.testing.MaterialScreens;
import com.bravolin.material.ui.fragement.MaterialFragment;
import com.bravolin.material.ui.view.NineGridView;
import com.dt.abm.testing.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The material tab (route /material/index): the tag tree of the server, one feed page per tag, and
 * the feed of the first tag's first child (美妆: one material of the seed, text with a picture).
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialTabTest {

    /**
     * Read for its request log, which proves the endpoints the tab called.
     */
    private AbmServer server;

    @Before
    public void setUp() {
        server = MaterialTesting.start(RuntimeEnvironment.getApplication(), 1001);
    }

    @Test
    public void theTabShowsTheFeedOfTheFirstTag() {
        // navigation() without a context returns the fragment the route names instead of starting
        // anything; the view inspected below is what MaterialTesting.show returns for it.
        MaterialFragment tab = (MaterialFragment) ARouter.getInstance().build("/material/index").navigation();
        View root = MaterialTesting.show(tab);

        // The feed is re-found on every poll because homeRlv or its adapter can be absent until
        // the data arrives; one item is the single material of the first tag's child.
        Await.until(() -> feed(root) != null && feed(root).getAdapter() != null
                && feed(root).getAdapter().getItemCount() == 1);
        // An exact match for the child-tag request of the first tag, while the prefix match below
        // accepts any query string on the feed request.
        assertTrue(server.requestLog().contains("GET /content-material-app/app/tag/childs/2000101000001"));
        assertTrue(server.requestLog().stream().anyMatch(l -> l.startsWith("GET /content-material-app/app/search/material")));
    }

    @Test
    public void itsMineButtonOpensMyPage() {
        MaterialFragment tab = (MaterialFragment) ARouter.getInstance().build("/material/index").navigation();
        View root = MaterialTesting.show(tab);
        Await.until(() -> feed(root) != null && feed(root).getAdapter() != null
                && feed(root).getAdapter().getItemCount() == 1);
        Await.until(() -> { // the loading skeleton goes half a second after the data
            // The looper is paused in Robolectric, so each poll advances it 600 ms, past the
            // half-second delay before the skeleton is hidden.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            return root.findViewById(R.id.scrollView).getVisibility() == View.GONE;
        });

        root.findViewById(R.id.tv_my).performClick();

        // The fragment starts the page from its host activity, so the Intent is read from that
        // activity's shadow, not the application's.
        Intent opened = shadowOf(tab.requireActivity()).getNextStartedActivity();
        assertEquals(PersonalHomePageActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aCardOfTextWithPicturesShowsItsPicture() {
        View root = MaterialTesting.show((MaterialFragment) ARouter.getInstance().build("/material/index").navigation());
        // Waits for the one card of the feed, counted by MaterialScreens.rows.
        Await.until(() -> feed(root) != null && MaterialScreens.rows(feed(root)) == 1);
        // Lays the list out so position 0 has a view holder to search.
        MaterialTesting.layOut(feed(root));

        // The picture grid is found inside the card by its type, not by an id.
        NineGridView pictures = MaterialScreens.find(feed(root).findViewHolderForAdapterPosition(0).itemView, NineGridView.class);
        ImageView picture = (ImageView) pictures.getChildAt(0);
        Await.until(() -> picture.getDrawable() != null // the server's picture, not the placeholder
                && shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.module_material_home_prestrain);
        // The picture's path in the log shows the image was fetched from the server.
        assertTrue(server.requestLog().contains("GET /materials/5001-1.png"));
    }

    private static RecyclerView feed(View root) {
        return root.findViewById(R.id.homeRlv);
    }
}
