/*
 * Stateless singleton. Each createEvent call returns a new record whose only node is a fresh event
 * typed "beat". It never returns null.
 */
package com.dalverix.library.bigdata.buriedpoint.event.type.factory;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;

/**
 * Record of the foreground heartbeat (event type "beat").
 */
public final class HeartBeatEventFactory {

    private static final HeartBeatEventFactory INSTANCE = new HeartBeatEventFactory();

    private HeartBeatEventFactory() {
    }

    public static HeartBeatEventFactory getInstance() {
        return INSTANCE;
    }

    public AttributeBean createEvent() {
        return EventAttributes.of("beat");
    }
}
