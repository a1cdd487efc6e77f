package com.dalverix.library.mq;

import android.text.TextUtils;

import com.dalverix.library.mq.subscriber.BaseSubscriber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process message queue shared by native code, web pages and Weex pages: a message sent on a
 * topic goes to every subscriber of that topic, in the order they subscribed. Subscribers may
 * subscribe, unsubscribe or send from inside a delivery.
 */
public class ACGMsgManager {

    private static volatile ACGMsgManager instance;

    private final List<BaseSubscriber> subscribers = new CopyOnWriteArrayList<>();

    public static ACGMsgManager getInstance() {
        if (instance == null) {
            synchronized (ACGMsgManager.class) {
                if (instance == null) {
                    instance = new ACGMsgManager();
                }
            }
        }
        return instance;
    }

    public void subscribe(BaseSubscriber subscriber) {
        if (subscriber == null || TextUtils.isEmpty(subscriber.getMsgType())) {
            return;
        }
        subscribers.add(subscriber);
    }

    /**
     * @return how many subscribers received the message
     */
    public int sendMessage(String msgType, String msgStr) {
        int count = 0;
        for (BaseSubscriber subscriber : subscribers) {
            if (!TextUtils.equals(subscriber.getMsgType(), msgType)) {
                continue;
            }
            if (subscriber.isJustOnceAnswer() && !subscribers.remove(subscriber)) {
                continue;
            }
            subscriber.onMessage(msgStr);
            count++;
        }
        return count;
    }

    public void unSubscribe(String pageId, String msgType, String desc) {
        for (BaseSubscriber subscriber : subscribers) {
            if (TextUtils.equals(subscriber.getPageId(), pageId)
                    && TextUtils.equals(subscriber.getMsgType(), msgType)
                    && TextUtils.equals(subscriber.getDesc(), desc)) {
                subscribers.remove(subscriber);
            }
        }
    }

    public void unSubscribeByPageId(String pageId) {
        for (BaseSubscriber subscriber : subscribers) {
            if (TextUtils.equals(subscriber.getPageId(), pageId)) {
                subscribers.remove(subscriber);
            }
        }
    }
}
