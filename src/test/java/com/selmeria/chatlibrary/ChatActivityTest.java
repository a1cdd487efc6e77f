/*
 * Drives the customer-service ChatActivity against the test backend and checks both the adapter's
 * message list and what the backend stored. Each test calls open, which points ImChatImpl at the
 * backend's addresses and builds the activity with a followData carrying this test's account.
 * items, type, text and indexOf read the ChatAdapter's live data. itemView and layout force the
 * RecyclerView to bind rows that are not yet laid out. The title's right button first asks for an
 * agent and then ends the session. Most steps wait until replies from the server have arrived.
 */
package com.selmeria.chatlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.google.gson.JsonObject;
import com.selmeria.chatlibrary.adapter.ChatAdapter;
import com.selmeria.chatlibrary.bean.SocketMsg;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The customer-service chat: it opens with the robot's welcome and hot words, typed questions are
 * answered, "人工" hands over to an agent (emoji and more keys appear), ending the session asks for a
 * rating, and earlier sessions' goods and order cards are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** Each test chats as its own account, so the stand-in's sessions of other tests stay apart. */
    private final String account = "139" + (System.nanoTime() % 100000000L);
    private AbmServer server;
    private ActivityController<ChatActivity> screen;
    private ChatActivity chat;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            // Walks the activity through the rest of its lifecycle so its own teardown runs before
            // the next test; screen is null only when a test failed before open.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void opensWithTheRobotAndAnswersATypedQuestion() {
        open();
        // The welcome item arrives after open returns, so the test waits for the first item.
        Await.until(() -> items().size() >= 1);
        assertEquals("welcome", type(0));
        assertTrue(text(0).contains("智能客服"));
        RecyclerView hot = chat.findViewById(R.id.rvHot);
        assertEquals(View.VISIBLE, hot.getVisibility());
        // Before a handover, the right title button offers a human agent.
        assertEquals("人工客服", ((TextView) chat.findViewById(R.id.tv_title_right)).getText().toString());

        send("订单什么时候发货");
        // The three items are the welcome, the sent question and the robot's answer; status 1 on
        // the question is awaited in the same check so the asserts below see it.
        Await.until(() -> items().size() >= 3 && items().get(1).getMsgDetail().getMsgSendStatus() == 1);
        assertEquals("订单什么时候发货", text(1));
        assertEquals(1, items().get(1).getMsgDetail().getMsgSendStatus());
        assertEquals("solve", type(2));
        assertTrue(text(2).startsWith("订单支付成功后48小时内发货"));
        // Exactly one stored message with this text for this account shows the question was sent
        // once.
        assertEquals(1, server.store().query("chatMessages",
                m -> "订单什么时候发货".equals(m.get("content").getAsString()) && account.equals(m.get("account").getAsString())).size());
    }

    @Test
    public void anAgentTakesOverAndEmojiCanBeSent() {
        open();
        Await.until(() -> items().size() >= 1);
        // Asks for an agent; the handover is complete when the same button's text changes to 结束会话.
        chat.findViewById(R.id.tv_title_right).performClick();
        Await.until(() -> "结束会话".contentEquals(((TextView) chat.findViewById(R.id.tv_title_right)).getText()));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ivEmo).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ivAdd).getVisibility());

        chat.findViewById(R.id.ivEmo).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.emoji_layout).getVisibility());
        RecyclerView faces = chat.findViewById(R.id.chat_face_grid);
        // The face grid must be laid out before its first child exists to be clicked.
        layout(faces);
        faces.getChildAt(0).performClick();
        EditText input = chat.findViewById(R.id.et_content);
        // Picking the first face puts its text code into the input, and send then posts that text.
        assertEquals("[微笑]", input.getText().toString());
        chat.findViewById(R.id.btn_send).performClick();
        Await.until(() -> !server.store().query("chatMessages", m -> "[微笑]".equals(m.get("content").getAsString())).isEmpty());
    }

    @Test
    public void endingTheSessionAsksForARatingThatIsStoredOnce() {
        open();
        Await.until(() -> items().size() >= 1);
        chat.findViewById(R.id.tv_title_right).performClick();
        Await.until(() -> "结束会话".contentEquals(((TextView) chat.findViewById(R.id.tv_title_right)).getText()));
        // A second click on the same button ends the session, and the confirm dialog's OK button
        // confirms it.
        chat.findViewById(R.id.tv_title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_tv).performClick();
        // The rating card arrives as a receiveComment item after the session ends; its index is
        // taken once and reused, since later items are added after it.
        Await.until(() -> indexOf("receiveComment") >= 0);
        int card = indexOf("receiveComment");
        // After the session ends, the button offers an agent again.
        assertEquals("人工客服", ((TextView) chat.findViewById(R.id.tv_title_right)).getText().toString());

        View cardView = itemView(card);
        cardView.findViewById(R.id.comment).performClick();
        // Tapping the card's comment view starts CommentActivity; the intent is then built into a
        // real activity to drive the rating.
        Intent rating = shadowOf(chat).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), rating.getComponent().getClassName());
        ActivityController<CommentActivity> ratingScreen = Robolectric.buildActivity(CommentActivity.class, rating).setup();
        ShadowLooper.idleMainLooper();
        // The rating form sits in a PopupWindow, so it is found through the application's latest
        // popup rather than the activity's views.
        View popup = findPopupContent(ratingScreen.get());
        // Confirm is only clicked after the tag list has an adapter.
        Await.until(() -> ((RecyclerView) popup.findViewById(R.id.rvTags)).getAdapter() != null);
        popup.findViewById(R.id.tvConfirm).performClick();
        // The card's hasComment flag turning true shows the chat learned of the rating; exactly
        // one stored rating, with score 5, shows it was saved once.
        Await.until(() -> items().get(card).getMsgDetail().isHasComment());
        List<JsonObject> ratings = server.store().all("chatRatings");
        assertEquals(1, ratings.size());
        assertEquals("5", ratings.get(0).get("commentScore").getAsString());
        // The row is fetched again because the list may have been rebound since the card was
        // tapped.
        assertEquals(View.VISIBLE, itemView(card).findViewById(R.id.commented).getVisibility());
    }

    @Test
    public void earlierGoodsAndOrderCardsAreShown() {
        // Seeds an earlier session for this account with isSession 0, plus a goods message and an
        // order message, before the chat opens, so they arrive with its history.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("sessionId", "S-earlier");
        earlier.addProperty("account", account);
        earlier.addProperty("isSession", "0");
        server.store().insert("chatSessions", earlier);
        storeMessage("goods", "{\"goods\":{\"name\":\"面霜50g\",\"marketPrice\":\"159.00\",\"image\":{\"fileUrl\":\"\"}},\"priceInfo\":{\"amountPrice\":\"129.00\"}}");
        // The order card's content is the JSON of the second stored order, whose id and item name
        // the asserts below read.
        storeMessage("order", server.store().all("chatOrders").get(1).toString());

        open();
        // Both cards must be in the list before either row is looked up.
        Await.until(() -> indexOf("order") >= 0 && indexOf("goods") >= 0);
        View goods = itemView(indexOf("goods"));
        assertEquals("面霜50g", ((TextView) goods.findViewById(R.id.name)).getText().toString());
        // The price shown is the amountPrice 129.00, not the marketPrice 159.00.
        assertEquals("129.00", ((TextView) goods.findViewById(R.id.price)).getText().toString());
        View order = itemView(indexOf("order"));
        assertEquals("AB20240520002", ((TextView) order.findViewById(R.id.orderId)).getText().toString());
        assertEquals("洁面乳", ((TextView) order.findViewById(R.id.name)).getText().toString());
    }

    private void storeMessage(String type, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("sessionId", "S-earlier");
        m.addProperty("account", account);
        // sendType "1" is the value ChatEntranceTest's own-message filter treats as sent by the
        // user.
        m.addProperty("sendType", "1");
        m.addProperty("msgType", type);
        m.addProperty("content", content);
        m.addProperty("followData", "");
        m.addProperty("createTime", "2024-06-01 10:00:00");
        m.addProperty("isSession", "0");
        m.addProperty("delivered", true);
        server.store().insert("chatMessages", m);
    }

    // ---- driving the screen ----

    private void open() {
        // Each open points the chat library at this backend; the last argument is a callback that
        // ignores the URL it is given.
        ImChatImpl.getInstance().init("ABM_APP", server.baseUrl(), server.baseUrl() + "/order-center/orders",
                server.baseUrl() + "/shopping-cart/front/shoppingCart/serviceCartList", null, url -> {
                });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("userId", "1001");
        intent.putExtra("avatar", "");
        // followData's phone is this test's own account, which keeps stored sessions and messages
        // apart from those of other tests.
        intent.putExtra("followData", "{\"phone\":\"" + account + "\",\"nickName\":\"李青\",\"token\":\"x\",\"device\":\"android\"}");
        screen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        chat = screen.get();
        // list is cached on each open and read by items and itemView.
        list = chat.findViewById(R.id.rv_chat);
    }

    private void send(String text) {
        EditText input = chat.findViewById(R.id.et_content);
        input.setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    @SuppressWarnings("unchecked")
    private List<SocketMsg> items() {
        // Returns the adapter's live data, so later calls see items added since open.
        return ((ChatAdapter) list.getAdapter()).getData();
    }

    private String type(int i) {
        return items().get(i).getMsgDetail().getMsgType();
    }

    private String text(int i) {
        return items().get(i).getMsgDetail().getContent();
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

    /** The bound row of item i (scrolled into view). */
    private View itemView(int i) {
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        Await.until(() -> { // replies arriving meanwhile change the list
            list.scrollToPosition(i);
            layout(list);
            // The holder sits in a one-element array because the lambda cannot assign a local
            // variable; the result is non-null once row i is bound.
            return (holder[0] = list.findViewHolderForAdapterPosition(i)) != null;
        });
        return holder[0].itemView;
    }

    /** Lets the window lay the view out. */
    private static void layout(View view) {
        // requestLayout only marks the view; running the main looper for 100 ms lets the layout
        // pass happen so the children exist.
        view.requestLayout();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static View findPopupContent(Activity activity) {
        // Popup windows are not part of the activity's view tree, so the latest popup shown in the
        // application is taken.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup.getContentView();
    }
}
