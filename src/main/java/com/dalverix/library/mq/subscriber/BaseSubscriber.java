package com.dalverix.library.mq.subscriber;

/**
 * One subscription: the page that owns it (pageId), the topic (msgType) and the page's own
 * description of it (desc). unSubscribe matches on all three, unSubscribeByPageId on the page.
 * A justOnceAnswer subscription is dropped after its first message.
 */
public abstract class BaseSubscriber {

    protected final String pageId;
    protected final String msgType;
    protected final String desc;
    protected final boolean justOnceAnswer;

    protected BaseSubscriber(String pageId, String msgType, String desc, boolean justOnceAnswer) {
        this.pageId = pageId;
        this.msgType = msgType;
        this.desc = desc;
        this.justOnceAnswer = justOnceAnswer;
    }

    public String getPageId() {
        return pageId;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isJustOnceAnswer() {
        return justOnceAnswer;
    }

    public abstract void onMessage(String msgStr);
}
