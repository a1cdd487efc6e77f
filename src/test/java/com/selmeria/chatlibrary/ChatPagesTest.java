/*
 * Drives ChatActivity under Robolectric against an AbmServer started before each test, and checks
 * two pages reached from chat rows: the web page for a news article and the video player for a
 * video message. Each test opens the chat through open(), which sets up ImChatImpl with the
 * server's URLs and keeps the activity controller and its RecyclerView in fields for the helpers
 * and for tearDown. Rows are found by message type in the adapter's data with indexOf, then
 * brought on screen with itemView. Both steps are polled with Await.until, since the chat's
 * content arrives asynchronously.
 */
package com.selmeria.chatlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.google.gson.JsonObject;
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
import java.nio.charset.StandardCharsets;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * The chat's own pages: an article of a robot's news message opens in the web page, a video of the
 * chat is fetched and played in the video page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPagesTest {

    /**
     * "137" followed by the nanoTime remainder modulo 100000000, e.g. nanoTime 123456789012 gives
     * "13756789012", so the account varies between runs; a remainder with fewer than eight digits
     * gives a shorter string.
     */
    private final String account = "137" + (System.nanoTime() % 100000000L);
    private AbmServer server;
    private ActivityController<ChatActivity> screen;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        // screen stays null when a test fails before open() runs, so there is nothing to tear down
        // then.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aNewsArticleOpensInTheWebPage() {
        ChatActivity chat = open();
        // Waits until the adapter holds at least one message, so the chat is loaded before
        // anything is typed.
        Await.until(() -> !items().isEmpty());
        EditText input = chat.findViewById(R.id.et_content);
        input.setText("最新活动");
        chat.findViewById(R.id.btn_send).performClick();
        // indexOf returns -1 until a reply row whose message type is "news" is in the adapter's
        // data.
        Await.until(() -> indexOf("news") >= 0);

        // rvPic is the article list nested inside the news row; its first child is the first
        // article.
        RecyclerView articles = itemView(indexOf("news")).findViewById(R.id.rvPic);
        articles.getChildAt(0).findViewById(R.id.llnews).performClick();
        // getNextStartedActivity returns the intent the click started from chat, which must target
        // MyWebActivity and carry the article address as "url".
        Intent web = shadowOf(chat).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/h5/abm/activity/summer", web.getStringExtra("url"));

        MyWebActivity page = Robolectric.buildActivity(MyWebActivity.class, web).setup().get();
        WebView view = page.findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "/h5/abm/activity/summer", shadowOf(view).getLastLoadedUrl());
        // Robolectric's WebView loads no page, so the title callback is called directly; the page
        // must show that title in its header.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "夏季新品上市");
        assertEquals("夏季新品上市", ((TextView) page.findViewById(R.id.tv_title_title)).getText().toString());
        page.findViewById(R.id.tvback).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aVideoOfTheChatIsFetchedAndPlayed() throws Exception {
        // The test expects the blob stored under "chat" to be served at the /MGW/files/clip.mp4
        // path built on the next line.
        server.store().putBlob("chat", "clip.mp4", "video bytes".getBytes(StandardCharsets.UTF_8), "video/mp4");
        String url = server.baseUrl() + "/MGW/files/clip.mp4";
        JsonObject earlier = new JsonObject();
        earlier.addProperty("sessionId", "V-earlier");
        earlier.addProperty("account", account);
        earlier.addProperty("isSession", "0");
        server.store().insert("chatSessions", earlier);
        JsonObject video = new JsonObject();
        video.addProperty("sessionId", "V-earlier");
        video.addProperty("account", account);
        video.addProperty("sendType", "3");
        video.addProperty("msgType", "video");
        video.addProperty("content", url);
        // msgInfo is itself a JSON string inside followData, hence the double escaping; its
        // duration "12" must show as "00:12" below.
        video.addProperty("followData", "{\"msgInfo\":\"{\\\"duration\\\":\\\"12\\\"}\"}");
        video.addProperty("createTime", "2024-06-01 10:00:00");
        video.addProperty("delivered", true);
        server.store().insert("chatMessages", video);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ChatActivity chat = open();
        Await.until(() -> indexOf("video") >= 0);
        View row = itemView(indexOf("video"));
        assertEquals("00:12", ((TextView) row.findViewById(R.id.tvDuration)).getText().toString());
        row.findViewById(R.id.chat_item_layout_content).performClick();
        // A one-element array lets the polling lambda keep the intent it finds, since a lambda can
        // only capture effectively final locals.
        Intent[] play = new Intent[1];
        // The player starts only after the video has been fetched, so the started intent is polled
        // for rather than read once.
        Await.until(() -> (play[0] = shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(VideoPlayActivity.class.getName(), play[0].getComponent().getClassName());
        File local = new File(play[0].getStringExtra("video_path"));
        // The local file must hold exactly the stored blob bytes, which shows the video was
        // downloaded and not only linked.
        assertEquals("video bytes", new String(java.nio.file.Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play[0]).setup().get();
        JCVideoPlayerStandard view = player.findViewById(R.id.videoplayer);
        // The player is given the local copy's path, not the server URL, and shows no fullscreen
        // button.
        assertEquals(local.getPath(), view.url);
        assertEquals(View.GONE, view.fullscreenButton.getVisibility());
    }

    private ChatActivity open() {
        ImChatImpl.getInstance().init("ABM_APP", server.baseUrl(), server.baseUrl() + "/order-center/orders",
                server.baseUrl() + "/shopping-cart/front/shoppingCart/serviceCartList", null, u -> {
                });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("userId", "1001");
        intent.putExtra("avatar", "");
        // The phone in followData is the same account used for the rows inserted into the store,
        // which ties the chat to them.
        intent.putExtra("followData", "{\"phone\":\"" + account + "\",\"nickName\":\"李青\",\"token\":\"x\",\"device\":\"android\"}");
        screen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        list = screen.get().findViewById(R.id.rv_chat);
        return screen.get();
    }

    @SuppressWarnings("unchecked")
    private List<SocketMsg> items() {
        return ((ChatAdapter) list.getAdapter()).getData();
    }

    private int indexOf(String type) {
        List<SocketMsg> all = items();
        for (int i = 0; i < all.size(); i++) {
            // Returns the first position whose message type matches, scanning from the top of the
            // list, or -1 when no row matches.
            if (type.equals(all.get(i).getMsgDetail().getMsgType())) {
                return i;
            }
        }
        return -1;
    }

    private View itemView(int i) {
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        Await.until(() -> { // replies arriving meanwhile change the list
            // Each poll scrolls to position i, lays out again and idles the main looper for 100
            // ms; findViewHolderForAdapterPosition stays null until that row is bound.
            list.scrollToPosition(i);
            list.requestLayout();
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return (holder[0] = list.findViewHolderForAdapterPosition(i)) != null;
        });
        View row = holder[0].itemView;
        // A further layout pass and idle, so that views nested in the bound row, such as the
        // article list, are laid out before the caller reads them.
        row.requestLayout();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return row;
    }
}
