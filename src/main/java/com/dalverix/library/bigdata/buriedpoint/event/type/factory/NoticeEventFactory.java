/*
 * Stateless singleton. Each createEvent call builds a new record containing only an event typed
 * "power", with no page, business or other node set.
 */
package com.dalverix.library.bigdata.buriedpoint.event.type.factory;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;

/**
 * Record of a screen power change (event type "power").
 */
public final class NoticeEventFactory {

    private static final NoticeEventFactory INSTANCE = new NoticeEventFactory();

    private NoticeEventFactory() {
    }

    public static NoticeEventFactory getInstance() {
        return INSTANCE;
    }

    public AttributeBean createEvent() {
        return EventAttributes.of("power");
    }
}
