/*
 * Signs in user 1003 on a fresh backend, opens my material page, and waits until both tab counts
 * show one material. It then deletes the published one from its card's more menu and checks the
 * result in four places: the server's store, the published count, the list, and the request log.
 */
package com.bravolin.material;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.material.testing.MaterialScreens;
import com.bravolin.material.ui.dialog.DeleteCustomPopup;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * My material page (route /material/minehomepage) of a user with one passed and one rejected
 * material: the review counts of the tabs, and deleting my published material.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialMinePublishTest {

    private AbmServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        UserTesting.signIn(server, 1003);
    }

    @Test
    public void deletingMyPublishedMaterialRemovesItAndRecounts() {
        Activity page = MaterialScreens.open(MaterialScreens.host(), ARouter.getInstance().build("/material/minehomepage"));
        TextView published = page.findViewById(R.id.tv_havepublish);
        TextView rejected = page.findViewById(R.id.tv_notpass);
        // The tab labels are filled only after the server answers, so the test waits for both
        // counts before it touches the list.
        Await.until(() -> "已发布·1".contentEquals(published.getText()) && "未通过·1".contentEquals(rejected.getText()));

        RecyclerView mine = page.findViewById(R.id.rv_minePublish);
        View card = (View) MaterialScreens.row(mine, "陈港的门店开业啦").getParent();
        // Climbs from the matched text up to the direct child of the RecyclerView, so the more
        // icon clicked is the one on this material's card and not on another row.
        while (card.getParent() != mine) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.card_header_more_iv).performClick();
        Await.until(() -> confirmDialog() != null);
        confirmDialog().findViewById(R.id.tv_deleteDetermine).performClick();

        // The material disappears from the server's store only once the DELETE request has been
        // handled.
        Await.until(() -> server.store().find("materials", "materialId", 5201) == null);
        Await.until(() -> "已发布·0".contentEquals(published.getText()));
        // Deleting a passed material changes only the published count; the rejected count stays at
        // 1.
        assertTrue("未通过·1".contentEquals(rejected.getText()));
        assertNull(UserTesting.textView(mine, "陈港的门店开业啦"));
        assertTrue(server.requestLog().contains("DELETE /content-material-app/app/material/5201"));
    }

    /**
     * Returns the first delete popup among the shown dialogs that is still showing, or null while
     * none is up.
     */
    private static Dialog confirmDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DeleteCustomPopup && d.isShowing()) {
                return d;
            }
        }
        return null;
    }
}
