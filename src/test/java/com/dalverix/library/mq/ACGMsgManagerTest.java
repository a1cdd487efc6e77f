/*
 * Exercises delivery by message name in the ACGMsgManager singleton. Native subscribers are keyed
 * by a page id and removed together through unSubscribeByPageId. sendMessage returns how many
 * subscribers received the message. Web pages subscribe through ACGMessageQueueWebAdapter with a
 * JavaScript callback name and receive a javascript: URL through WebViewInterface. A web
 * subscription made with the last argument true ends after one delivery, even when a delivery
 * sends the same name again.
 */
package com.dalverix.library.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalverix.library.mq.adapter.ACGMessageQueueWebAdapter;
import com.dalverix.library.mq.subscriber.NativeSubscriber;
import com.dalverix.library.mq.subscriber.WebViewInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ACGMsgManagerTest {

    /**
     * getInstance hands every test the same manager, so subscriptions left behind would reach
     * later tests. The native tests remove theirs by page id at the end.
     */
    private final ACGMsgManager manager = ACGMsgManager.getInstance();

    @Test
    public void deliversASentMessageToSubscribersOfThatNameOnly() {
        List<String> closePage = new ArrayList<>();
        List<String> badge = new ArrayList<>();
        manager.subscribe(new NativeSubscriber("page1", "close_live_page", closePage::add));
        manager.subscribe(new NativeSubscriber("page1", "app_tab_badge_event", badge::add));

        // Only the close_live_page subscriber counts, so the result is 1 even though page1 holds
        // two subscriptions.
        int count = manager.sendMessage("close_live_page", "bye");

        assertEquals(1, count);
        assertEquals(Collections.singletonList("bye"), closePage);
        assertTrue(badge.isEmpty());
        manager.unSubscribeByPageId("page1");
    }

    @Test
    public void aPageThatUnsubscribedGetsNothing() {
        List<String> received = new ArrayList<>();
        manager.subscribe(new NativeSubscriber("page2", "entry_pip_mode", received::add));
        manager.unSubscribeByPageId("page2");

        // The result is 0 because the unsubscribe removed every subscription under page2.
        assertEquals(0, manager.sendMessage("entry_pip_mode", ""));
        assertTrue(received.isEmpty());
    }

    @Test
    public void aWebPageIsAnsweredThroughItsCallbackAndAJustOnceSubscriptionEndsAfterOneMessage() {
        List<String> loaded = new ArrayList<>();
        WebViewInterface webView = loaded::add;
        Context context = RuntimeEnvironment.getApplication();
        ACGMessageQueueWebAdapter.subscribe(context, webView, "poster_ready", "desc", "onPosterReady", true);

        // The web subscriber receives the message as a JSON argument to onPosterReady, with the
        // original string escaped inside msgStr.
        ACGMessageQueueWebAdapter.sendMessage(null, "poster_ready", "{\"status\":true}", "onSent");
        // The just-once subscription ended on the first delivery, so this send finds no subscriber
        // and returns 0.
        int second = manager.sendMessage("poster_ready", "again");

        assertEquals(1, loaded.size());
        assertTrue(loaded.get(0).startsWith("javascript:onPosterReady({"));
        assertTrue(loaded.get(0).contains("\"msgStr\":\"{\\\"status\\\":true}\""));
        assertEquals(0, second);
    }

    @Test
    public void aJustOnceSubscriptionGetsOneMessageWhenADeliverySendsAgain() {
        List<String> loaded = new ArrayList<>();
        // This subscriber sends again from inside its own delivery, so the nested send runs while
        // the first send is still delivering.
        manager.subscribe(new NativeSubscriber("page3", "poster_retry", s -> {
            if ("first".equals(s)) {
                manager.sendMessage("poster_retry", "second");
            }
        }));
        WebViewInterface webView = loaded::add;
        ACGMessageQueueWebAdapter.subscribe(RuntimeEnvironment.getApplication(), webView, "poster_retry", "desc", "onRetry", true);

        manager.sendMessage("poster_retry", "first");

        // One load shows that the just-once web subscription was not given a second message by the
        // nested send.
        assertEquals(1, loaded.size());
        manager.unSubscribeByPageId("page3");
    }
}
