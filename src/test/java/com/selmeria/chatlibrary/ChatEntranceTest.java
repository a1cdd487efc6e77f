/*
 * Reaches ChatActivity the way the app does and drives image sending and the order and goods
 * popups against the test backend. setUp resets ARouter onto this test's Application, starts the
 * backend and signs in a user with a per-test idCode. It then runs the consent-gated SDK start,
 * which sets up ImManager. Tests get the chat intent from the route or from ImManager, build the
 * activity with openChat and hand over to an agent with talkToAnAgent before using the more panel.
 * Backend records are matched by the user's mobile or idCode, which keeps tests that share the
 * backend apart.
 */
package com.selmeria.chatlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.testing.SignedIn;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalverix.library.hostconfig.config.ImServerConfig;
import com.dalverix.library.router.CRouterHelper;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.im.ImManager;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.selmeria.chatlibrary.adapter.ChatAdapter;
import com.selmeria.chatlibrary.bean.SocketMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The chat reached the way the app reaches it: the /ACGIM/openCustomerService route opens it for the
 * signed-in user (ImManager's bridge set up by the app's start), a picked image goes through the
 * storage stand-in before it is sent, and in the channel with order and goods cards those are sent
 * from their popups.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatEntranceTest {

    /**
     * A per-test idCode keeps this test's orders, goods and messages apart on the shared backend;
     * for example, a nanoTime of 123456 gives 123456 % 70000 = 53456 and an idCode of 73456.
     */
    private final int idCode = 20000 + (int) (System.nanoTime() % 70000);
    private final Application app = RuntimeEnvironment.getApplication();
    private AbmServer server;
    private UserInfoBean user;
    private ActivityController<ChatActivity> screen;
    private ChatActivity chat;

    @Before
    public void setUp() throws Exception {
        // Runs before the backend and SDK start, so they see a router bound to this test's
        // Application.
        restartRouter();
        server = Backend.start();
        user = SignedIn.user(server, idCode);
        // what the app runs once the privacy terms are agreed: ImManager sets the chat up
        AbmApplicationLike.getLikeInstance().initSdkUseAudit();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theServiceRouteOpensTheChatOfTheSignedInUser() throws Exception {
        CRouterHelper.getInstance().build("/ACGIM/openCustomerService").setScheme("abm")
                .withString("entrance", "customerService").navigation();
        // Drains the main looper so any start the navigation queued has happened before the intent
        // is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(String.valueOf(idCode), started.getStringExtra("userId"));
        // followData is a JSON string, and its type field is itself a JSON string, so entrance is
        // parsed out in a second step.
        JsonObject follow = JsonParser.parseString(started.getStringExtra("followData")).getAsJsonObject();
        assertEquals(user.getMobile(), follow.get("phone").getAsString());
        assertEquals("customerService", JsonParser.parseString(follow.get("type").getAsString())
                .getAsJsonObject().get("entrance").getAsString());

        openChat(started);
        assertEquals("welcome", items().get(0).getMsgDetail().getMsgType());
        // One session stored for the user's mobile shows that opening the chat created exactly one
        // session.
        assertEquals(1, server.store().query("chatSessions", s -> user.getMobile().equals(s.get("account").getAsString())).size());
    }

    @Test
    public void aPickedImageIsUploadedToStorageThenSent() throws Exception {
        openChat(chatIntent());
        talkToAnAgent();
        // The file name carries idCode so each test writes its own file in the shared cache
        // directory.
        File picked = new File(app.getCacheDir(), "picked-" + idCode + ".jpg");
        byte[] bytes = "picked image bytes".getBytes();
        Files.write(picked.toPath(), bytes);
        // The camera and storage permissions are granted before the album entry is used.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        menuItem("相册").performClick();
        ShadowLooper.idleMainLooper();
        // The picker is started for a result; its intent is reused to deliver the chosen media
        // back as if the picker had returned it.
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        media.setAndroidQToPath(picked.getPath());
        media.setMimeType("image/jpeg");
        // PictureSelector.putIntentResult wraps the single LocalMedia the way the picker returns
        // its selection.
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        // The user's own image message appears in the backend once the upload and the send are
        // done; its content is the stored file's URL.
        Await.until(() -> !mine("image").isEmpty());
        String url = mine("image").get(0).get("content").getAsString();
        assertTrue(url, url.startsWith(server.baseUrl()));
        // Fetching that URL must return the bytes written to the picked file, which proves the
        // upload stored the content.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(bytes, r.body().bytes());
        }
        SocketMsg sent = items().get(indexOf("image"));
        // The list item keeps the same URL as its file URL, and send status 1 is awaited after the
        // upload.
        assertEquals(url, sent.getMsgDetail().getFileUrl());
        Await.until(() -> sent.getMsgDetail().getMsgSendStatus() == 1);

        RecyclerView list = chat.findViewById(R.id.rv_chat);
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        Await.until(() -> { // later replies may change the list while it is laid out
            list.scrollToPosition(indexOf("image"));
            layout(list);
            return (row[0] = list.findViewHolderForAdapterPosition(indexOf("image"))) != null;
        });
        // Tapping the image content opens the viewer; the index 1/1 shows it received a single
        // image.
        row[0].itemView.findViewById(R.id.chat_item_layout_content).performClick();
        Intent big = shadowOf(chat).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        BigImageActivity viewer = Robolectric.buildActivity(BigImageActivity.class, big).setup().get();
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.chat_big_image_index)).getText().toString());
    }

    @Test
    public void orderAndGoodsCardsAreSentFromTheirPopups() {
        // Copies the first stored order and the second stored goods with this test's idCode, so
        // each popup lists exactly one entry for this user, as the waits below expect.
        JsonObject order = server.store().all("chatOrders").get(0).deepCopy();
        order.addProperty("idCode", idCode);
        server.store().insert("chatOrders", order);
        JsonObject goods = server.store().all("chatGoods").get(1).deepCopy();
        goods.addProperty("idCode", idCode);
        server.store().insert("chatGoods", goods);
        // the channel with order and goods cards, on the addresses the app derives from its host setting
        ImChatImpl.getInstance().init("DC_APP", ImServerConfig.imHost(), ImServerConfig.imServerApi(),
                ImServerConfig.imSalesApi(), null, url -> {
                });
        openChat(chatIntent());
        talkToAnAgent();

        // Opens the order popup; its list loads from the backend, so the test waits for one entry
        // and at least one laid-out row.
        menuItem("订单").performClick();
        View orders = shadowOf(app).getLatestPopupWindow().getContentView();
        RecyclerView orderList = orders.findViewById(R.id.rvOrders);
        Await.until(() -> ((BaseQuickAdapter<?, ?>) orderList.getAdapter()).getData().size() == 1 && rows(orderList) > 0);
        assertEquals("AB20240601001", ((TextView) orderList.getChildAt(0).findViewById(R.id.orderId)).getText().toString());
        // Sending the order posts a card whose content JSON carries the order's sn.
        orderList.getChildAt(0).findViewById(R.id.sendOrder).performClick();
        Await.until(() -> !mine("order").isEmpty());
        assertEquals("AB20240601001", JsonParser.parseString(mine("order").get(0).get("content").getAsString())
                .getAsJsonObject().get("sn").getAsString());

        menuItem("商品").performClick();
        View cart = shadowOf(app).getLatestPopupWindow().getContentView();
        RecyclerView goodsList = cart.findViewById(R.id.rvCar);
        Await.until(() -> ((BaseQuickAdapter<?, ?>) goodsList.getAdapter()).getData().size() == 1 && rows(goodsList) > 0);
        assertEquals("精华30ml", ((TextView) goodsList.getChildAt(0).findViewById(R.id.name)).getText().toString());
        goodsList.getChildAt(0).findViewById(R.id.sendGoods).performClick();
        Await.until(() -> !mine("goods").isEmpty());
        assertTrue(mine("goods").get(0).get("content").getAsString().contains("精华30ml"));
        // The order card was sent before the goods card, so it must come earlier in the list.
        assertTrue(indexOf("order") >= 0 && indexOf("goods") > indexOf("order"));
    }

    @Test
    public void anOrderSearchWithNoMatchEmptiesTheOrderList() {
        JsonObject order = server.store().all("chatOrders").get(0).deepCopy();
        order.addProperty("idCode", idCode);
        server.store().insert("chatOrders", order);
        ImChatImpl.getInstance().init("DC_APP", ImServerConfig.imHost(), ImServerConfig.imServerApi(),
                ImServerConfig.imSalesApi(), null, url -> {
                });
        openChat(chatIntent());
        talkToAnAgent();

        menuItem("订单").performClick();
        View orders = shadowOf(app).getLatestPopupWindow().getContentView();
        RecyclerView orderList = orders.findViewById(R.id.rvOrders);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) orderList.getAdapter();
        Await.until(() -> adapter.getData().size() == 1 && rows(orderList) > 0);
        ((EditText) orders.findViewById(R.id.searchText)).setText("无此订单");
        // Typing a search text with no match must empty the adapter's data.
        Await.until(() -> adapter.getData().isEmpty());
        rows(orderList);
        // After layout, the first child has no orderId view, so no order row is shown.
        assertNull(orderList.getChildAt(0).findViewById(R.id.orderId));
    }

    // ---- driving the screen ----

    /**
     * ARouter starts once per JVM and keeps the Application of the test that started it (and the
     * providers made with it): start it afresh on this test's Application.
     */
    private void restartRouter() throws Exception {
        // Warehouse.clear is not public, so reflection is used to empty ARouter's stored routes
        // and providers.
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        // The public facade and its internal class each keep their own hasInit flag; both are
        // reset so that init below runs again.
        for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field hasInit = Class.forName(name).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        }
        ARouter.init(app);
    }

    /** What ImManager puts in the intent (the route's own path is tested above). */
    private Intent chatIntent() {
        // The intent ImManager starts for the signed-in user is read back from the application
        // rather than launched.
        ImManager.getInstance().submitSelfIm(app, null);
        return shadowOf(app).getNextStartedActivity();
    }

    private void openChat(Intent intent) {
        screen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        chat = screen.get();
        // Opening counts as done once the first item is in the list.
        Await.until(() -> !items().isEmpty());
    }

    private void talkToAnAgent() {
        TextView right = chat.findViewById(R.id.tv_title_right);
        right.performClick();
        Await.until(() -> "结束会话".contentEquals(right.getText()));
    }

    /** The entry of the "more" panel (opened with the add key) named name. */
    private View menuItem(String name) {
        // Clicks the add key only when the llAdd panel is not shown, since the panel may still be
        // open from an earlier call.
        if (!chat.findViewById(R.id.llAdd).isShown()) {
            chat.findViewById(R.id.ivAdd).performClick();
        }
        // Both the outer panel and the grid are laid out so the grid's entries exist as children.
        layout(chat.findViewById(R.id.ll_more));
        RecyclerView grid = chat.findViewById(R.id.rv_more);
        layout(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (name.contentEquals(((TextView) item.findViewById(R.id.chat_menu_name_tv)).getText())) {
                return item;
            }
        }
        // An entry missing from the laid-out children fails the test with its name.
        throw new AssertionError("no menu entry " + name);
    }

    private List<JsonObject> mine(String type) {
        // Matches the user's own sent messages of one type: the account is the user's mobile and
        // sendType is "1".
        return server.store().query("chatMessages", m -> user.getMobile().equals(m.get("account").getAsString())
                && type.equals(m.get("msgType").getAsString()) && "1".equals(m.get("sendType").getAsString()));
    }

    @SuppressWarnings("unchecked")
    private List<SocketMsg> items() {
        return ((ChatAdapter) ((RecyclerView) chat.findViewById(R.id.rv_chat)).getAdapter()).getData();
    }

    private int indexOf(String type) {
        List<SocketMsg> all = items();
        for (int i = 0; i < all.size(); i++) {
            if (type.equals(all.get(i).getMsgDetail().getMsgType())) {
                return i;
            }
        }
        return -1;
    }

    private static int rows(RecyclerView list) {
        // Lays the list out first so the child count reflects the current data rather than an
        // earlier pass.
        layout(list);
        return list.getChildCount();
    }

    private static void layout(View view) {
        view.requestLayout();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
