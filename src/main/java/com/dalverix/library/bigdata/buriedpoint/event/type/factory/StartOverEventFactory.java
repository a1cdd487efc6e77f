/*
 * Stateless singleton. Each createEvent call returns a new record whose only node is a fresh event
 * typed "startover", with no caller data.
 */
package com.dalverix.library.bigdata.buriedpoint.event.type.factory;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;

/**
 * Record of a new session starting (event type "startover").
 */
public final class StartOverEventFactory {

    private static final StartOverEventFactory INSTANCE = new StartOverEventFactory();

    private StartOverEventFactory() {
    }

    public static StartOverEventFactory getInstance() {
        return INSTANCE;
    }

    public AttributeBean createEvent() {
        return EventAttributes.of("startover");
    }
}
