/*
 * Tests another user's pages while user 1001 is signed in on a fresh backend. `setUp` resets the
 * route throttle and opens the home page of user 1002, which the first two tests use. The other
 * two open folder 7201 directly by route. The last test adds 20 materials to that folder, gives
 * the folder two pages, and removes them again in a finally block, so the folder keeps its single
 * material for the other tests.
 */
package com.bravolin.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.material.testing.MaterialScreens;
import com.bravolin.material.ui.activity.OtherCollectActivity;
import com.bravolin.material.ui.activity.OtherHomePageActivity;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Another user's material home page (route /material/otherhomepage, idCode): the header and
 * publications the server keeps for that user, and that user's open folders.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialOtherUserTest {

    private AbmServer server;
    /**
     * Set by `setUp` to the opened home page of user 1002. Only the first two tests use it; the
     * other two open their own folder page.
     */
    private Activity page;

    @Before
    public void setUp() {
        server = Backend.start();
        UserTesting.freshRouter(RuntimeEnvironment.getApplication()); // a fresh route throttle: setUp's jump is no repeat of the last test's
        UserTesting.signIn(server, 1001);
        page = MaterialScreens.open(MaterialScreens.host(),
                ARouter.getInstance().build("/material/otherhomepage").withString("idCode", "1002"));
        // Fails every test early if the route resolves to some other screen.
        assertTrue(page instanceof OtherHomePageActivity);
    }

    @Test
    public void theHomePageShowsTheUsersNameIntroAndPublications() {
        TextView name = page.findViewById(R.id.tv_person_nickname);
        Await.until(() -> "王芳".contentEquals(name.getText()));
        // Trimmed, so whitespace around the shown introduction does not affect the comparison.
        assertEquals("宝妈一枚，爱分享生活好物",
                ((TextView) page.findViewById(R.id.tv_person_introduction)).getText().toString().trim());

        RecyclerView feed = page.findViewById(R.id.rv_other_publish_all);
        assertNotNull(MaterialScreens.row(feed, "王芳分享：居家收纳小窍门"));
        assertNotNull(MaterialScreens.row(feed, "王芳分享：早餐搭配"));
        // The user's rejected material is kept by the server but not shown to another user.
        assertNull(UserTesting.textView(feed, "王芳未通过的素材"));
        TextView all = page.findViewById(R.id.tv_other_publish_all);
        // The count matches the two listed publications, not including the rejected one.
        Await.until(() -> "全部发布·2".contentEquals(all.getText()));
    }

    @Test
    public void theUsersOpenFolderOpensWithItsMaterials() {
        MaterialScreens.own(page, R.id.tv_collect).performClick();
        // The favorite entry appears only after the collect tab is clicked, so the test waits for
        // it before clicking.
        Await.until(() -> page.findViewById(R.id.tv_collect_favorite) != null);
        page.findViewById(R.id.tv_collect_favorite).performClick();

        Await.until(() -> page.findViewById(R.id.rv_MineCollect) != null);
        RecyclerView folders = page.findViewById(R.id.rv_MineCollect);
        MaterialScreens.row(folders, "王芳的好物");
        // The user's private folder is not listed for another user.
        assertNull(UserTesting.textView(folders, "私密收藏"));
        UserTesting.clickRow(folders, "王芳的好物");

        // Picks up the activity started by the row click, which must be the other user's folder
        // page.
        Activity folder = MaterialScreens.next(page);
        assertTrue(folder instanceof OtherCollectActivity);
        assertNotNull(MaterialScreens.row(folder.findViewById(R.id.rv_collect), "每天一粒，营养全面"));
        assertTrue(server.requestLog().contains("GET /content-material-app/app/materialCollect/other"));
    }

    @Test
    public void aFolderOpenedByItsIdAloneShowsOnlyItsMaterials() {
        // Opens the folder with only its id and name, without the owner's idCode.
        Activity folder = MaterialScreens.open(MaterialScreens.host(), ARouter.getInstance().build("/material/collect/otherUser")
                .withString("materialCollectId", "7201").withString("materialCollectName", "王芳的好物"));
        RecyclerView list = folder.findViewById(R.id.rv_collect);
        assertNotNull(MaterialScreens.row(list, "每天一粒，营养全面"));
        // Exactly one row, so no material from outside folder 7201 is listed.
        assertEquals(1, MaterialScreens.rows(list));
    }

    @Test
    public void aFolderPageThatFailedIsAskedForAgainByTheNextLoadMore() {
        for (int i = 1; i <= 20; i++) { // 21 materials in the folder: a full first page of 20 and one on the second
            // Each new material is a deep copy of material 5101, so the stored original is left as
            // it is; the copy's "id" is removed so it does not carry the original's.
            JsonObject material = server.store().find("materials", "materialId", 5101).deepCopy();
            material.remove("id");
            material.addProperty("materialId", 9300 + i);
            material.addProperty("contentIntro", "王芳的好物" + i);
            server.store().insert("materials", material);
            JsonObject rel = new JsonObject();
            // Worked example: for i = 1 the material id is 9301 and the link key is "1002:9301";
            // the finally block removes the rows by these same keys.
            rel.addProperty("key", "1002:" + (9300 + i));
            rel.addProperty("userId", 1002);
            rel.addProperty("materialId", 9300 + i);
            rel.addProperty("materialCollectId", 7201);
            server.store().insert("materialCollectRels", rel);
        }
        try {
            OtherCollectActivity folder = (OtherCollectActivity) MaterialScreens.open(MaterialScreens.host(), ARouter.getInstance()
                    .build("/material/collect/otherUser").withString("idCode", "1002").withString("materialCollectId", "7201"));
            RecyclerView list = folder.findViewById(R.id.rv_collect);
            SmartRefreshLayout refresh = folder.findViewById(R.id.srl_collect);
            // The first page holds 20 rows; the 21st material is only on the second page.
            Await.until(() -> MaterialScreens.rows(list) == 20);

            // With the server down the load-more call fails. Toasts are reset beforehand, so the
            // wait below only sees the toast for this failure.
            server.setDown(true);
            ShadowToast.reset();
            folder.onLoadMore(refresh); // the footer's pull-up
            Await.until(() -> ShadowToast.getLatestToast() != null); // the failure is told
            server.setDown(false);
            // If the failed attempt had moved the page number on, this call would ask for a third,
            // empty page and the list would stay at 20 rows.
            folder.onLoadMore(refresh);

            Await.until(() -> MaterialScreens.rows(list) == 21);
        } finally {
            // Brings the server back and deletes the 20 added materials and their folder links
            // even when a wait fails, so the other tests still find folder 7201 with one material.
            server.setDown(false);
            for (int i = 1; i <= 20; i++) {
                server.store().remove("materials", "materialId", 9300 + i);
                server.store().remove("materialCollectRels", "key", "1002:" + (9300 + i));
            }
        }
    }
}
