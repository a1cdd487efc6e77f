/*
 * Event-bus message holding an int code, an optional tag and a data payload.
 */
package com.bravolin.community.event;

/**
 * description: 事件总线消息
 */
public class CommunityEvent {

    public int event;
    public String tag;
    /**
     * Neither constructor sets data, so senders assign it directly.
     */
    public Object data;

    public CommunityEvent(int event) {
        this.event = event;
    }

    public CommunityEvent(int event, String tag) {
        this.event = event;
        this.tag = tag;
    }

}
