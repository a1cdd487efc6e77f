/*
 * Tests collecting from the material tab and the collection screens against a local backend with
 * user 1001 signed in. The collect link for user 1001 and card 5001 is stored under key
 * "1001:5001"; it is removed before each test so the first card starts uncollected, and rel()
 * reads it back. Helpers lay out the tab's feed to reach the first card, find the folder popup in
 * the card's window, open my page on its folders tab, and put a fragment through an activity
 * recreate so the tests inspect the restored instance. Server state is checked through the store
 * and the request log.
 */
package com.bravolin.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.material.testing.MaterialScreens;
import com.bravolin.material.testing.MaterialTesting;
import com.bravolin.material.ui.activity.CollectActivity;
import com.bravolin.material.ui.dialog.CollectCustomPopup;
import com.bravolin.material.ui.fragement.MaterialFragment;
import com.bravolin.material.ui.fragement.minecollect.CollectAllFragment;
import com.bravolin.material.ui.fragement.minecollect.VideoCollectFragment;
import com.bravolin.material.ui.fragement.other.OtherCollectFavoriteFragment;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Collecting (the card's collect button on the material tab, its folder popup), my collections
 * (my page: collect tab, folders, a folder's materials) and another user's collection lists, kept
 * when the system recreates them.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialCollectTest {

    /**
     * A new backend for each test; tests read its collections, folders and request log.
     */
    private AbmServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        UserTesting.signIn(server, 1001);
        // the tab's first card (5001) starts uncollected, whatever an earlier test did
        server.store().remove("materialCollectRels", "key", "1001:5001");
    }

    @Test
    public void aCardOfTheTabGoesIntoTheFolderPicked() {
        View card = firstCardOfTheTab();
        // Tapping the collect area opens the folder popup inside the card's window.
        card.findViewById(R.id.rl_collect).performClick();

        CollectCustomPopup popup = popup(card);
        RecyclerView folders = popup.findViewById(R.id.rv_collect);
        // row() finds the list row that shows the given folder name, and clickRow taps it.
        UserTesting.clickRow(MaterialScreens.row(folders, "默认收藏夹"), "默认收藏夹");

        Await.until(() -> rel() != null);
        // The new link must point at folder 7001, the folder tapped above.
        assertEquals(7001, rel().get("materialCollectId").getAsLong());
        TextView state = card.findViewById(R.id.tv_collect);
        // The collect label changes after the server replies, so it is awaited.
        Await.until(() -> "已收藏".contentEquals(state.getText()));
    }

    @Test
    public void aNewFolderMadeInThePopupHoldsTheCard() {
        View card = firstCardOfTheTab();
        card.findViewById(R.id.rl_collect).performClick();

        CollectCustomPopup popup = popup(card);
        // The first tap opens the new-folder input; the finish tap below creates the folder and
        // files the card in it.
        popup.findViewById(R.id.tv_found_collect).performClick();
        ((EditText) popup.findViewById(R.id.et_found_collect)).setText("春日好物");
        popup.findViewById(R.id.tv_found_finish).performClick();

        Await.until(() -> rel() != null);
        // The folder id is read from the new link, and that folder must carry the typed name and
        // belong to user 1001.
        JsonObject folder = server.store().find("materialCollects", "id", rel().get("materialCollectId").getAsLong());
        assertEquals("春日好物", folder.get("name").getAsString());
        assertEquals(1001, folder.get("userId").getAsLong());
    }

    @Test
    public void myFolderOpensWithTheMaterialsInIt() {
        Activity page = myFolders();
        RecyclerView folders = page.findViewById(R.id.rv_MineCollect);
        // row() returns the name view; its parent is the folder row, which holds the material
        // count.
        View row = (View) MaterialScreens.row(folders, "旅行收藏").getParent();
        assertEquals("1条素材", ((TextView) row.findViewById(R.id.tv_materialNum)).getText().toString());
        UserTesting.clickRow(folders, "旅行收藏");

        // The folder row starts a new screen, and next() builds it so its title and materials can
        // be checked.
        Activity folder = MaterialScreens.next(page);
        assertTrue(folder instanceof CollectActivity);
        assertEquals("旅行收藏", ((TextView) folder.findViewById(R.id.tv_collect_title)).getText().toString());
        assertNotNull(MaterialScreens.row(folder.findViewById(R.id.rv_collect), "新品首发"));
        assertTrue(server.requestLog().contains("POST /content-material-app/app/materialCollectRel/byMaterialCollectId"));
    }

    @Test
    public void aFolderDeletedOnMyPageLeavesTheServer() {
        RecyclerView folders = myFolders().findViewById(R.id.rv_MineCollect);
        // Here the delete button sits two levels above the name view, hence the two getParent
        // calls.
        View row = (View) MaterialScreens.row(folders, "旧收藏夹").getParent().getParent();
        // The row count is taken before deleting, so the list can be expected to shrink by exactly
        // one.
        int before = MaterialScreens.rows(folders);
        row.findViewById(R.id.rl_collectDelete).performClick();
        Await.until(() -> confirmDialog("确定要删除此收藏夹吗？") != null);
        confirmDialog("确定要删除此收藏夹吗？").findViewById(R.id.tv_deleteDetermine).performClick();

        // The folder must leave the server first; the list then refreshes, and folder 7101 must
        // remain, so only the tapped folder is deleted.
        Await.until(() -> server.store().find("materialCollects", "id", 7102) == null);
        Await.until(() -> MaterialScreens.rows(folders) == before - 1);
        assertNotNull(server.store().find("materialCollects", "id", 7101));
    }

    @Test
    public void anotherUsersCollectionsStayTheirsWhenTheScreenIsRecreated() {
        // The list is read after recreation; user 1002's material must be there and a title from
        // user 1001's folder must not.
        RecyclerView list = recreated(new CollectAllFragment("1002", true)).requireView().findViewById(R.id.rv_collect_all);
        assertNotNull(MaterialScreens.row(list, "每天一粒，营养全面"));
        assertNull(UserTesting.textView(list, "新品首发"));
    }

    @Test
    public void anotherUsersVideoCollectionsStayTheirsWhenTheScreenIsRecreated() {
        // After recreation the empty list must still show the other-user wording of its empty tip.
        TextView tips = recreated(new VideoCollectFragment("1002", true)).requireView().findViewById(R.id.tv_noresult_tips);
        assertEquals("TA还没有收藏过视频素材哦", tips.getText().toString());
    }

    @Test
    public void anotherUsersFoldersStayWhenTheScreenIsRecreated() {
        RecyclerView folders = recreated(new OtherCollectFavoriteFragment("1002")).requireView().findViewById(R.id.rv_MineCollect);
        assertNotNull(MaterialScreens.row(folders, "王芳的好物"));
    }

    /** The fragment as the system gives it back when it recreates the screen (a rotation). */
    private static Fragment recreated(Fragment fragment) {
        // Builds a bare host and adds the fragment at once, so it is in place before the recreate.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // recreate destroys and rebuilds the activity, and the fragment manager restores the
        // fragment from saved state as a new instance, so values passed only to its constructor do
        // not carry over unless the fragment saves them.
        host.recreate();
        return host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static android.app.Dialog confirmDialog(String text) {
        // Scans every dialog shown so far and returns the first one still showing that contains
        // the given text, or null, so it can be used inside a wait.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && UserTesting.textView(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    private JsonObject rel() {
        // Looks up the link for user 1001 and card 5001; it is null until the card is collected.
        return server.store().find("materialCollectRels", "key", "1001:5001");
    }

    /** My page on its collect tab, showing the folders tab. */
    private static Activity myFolders() {
        Activity page = MaterialScreens.open(MaterialScreens.host(), ARouter.getInstance().build("/material/minehomepage"));
        // Each tab's views appear only after the preceding tap, so each one is awaited before it
        // is tapped or returned.
        MaterialScreens.own(page, R.id.tv_collect).performClick();
        Await.until(() -> page.findViewById(R.id.tv_collect_favorite) != null);
        page.findViewById(R.id.tv_collect_favorite).performClick();
        Await.until(() -> page.findViewById(R.id.rv_MineCollect) != null);
        return page;
    }

    private static View firstCardOfTheTab() {
        // navigation() on this fragment route returns the tab fragment, which MaterialTesting.show
        // then puts on screen.
        MaterialFragment tab = (MaterialFragment) ARouter.getInstance().build("/material/index").navigation();
        View root = MaterialTesting.show(tab);
        Await.until(() -> {
            RecyclerView feed = root.findViewById(R.id.homeRlv);
            // The feed must hold exactly one item before layout is attempted; otherwise the check
            // fails and the wait tries again.
            if (feed == null || feed.getAdapter() == null || feed.getAdapter().getItemCount() != 1) {
                return false;
            }
            // Laying out the feed creates its view holders, without which position 0 could not be
            // found.
            MaterialTesting.layOut(feed);
            return feed.findViewHolderForAdapterPosition(0) != null
                    && feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_collect) != null;
        });
        RecyclerView feed = root.findViewById(R.id.homeRlv);
        MaterialTesting.layOut(feed); // the tab's other content, arriving meanwhile, may have changed the list
        return feed.findViewHolderForAdapterPosition(0).itemView;
    }

    private static CollectCustomPopup popup(View card) {
        // The root view is the card's whole window, where the popup is searched for by its class.
        View decor = card.getRootView();
        Await.until(() -> MaterialScreens.find(decor, CollectCustomPopup.class) != null);
        return MaterialScreens.find(decor, CollectCustomPopup.class);
    }
}
