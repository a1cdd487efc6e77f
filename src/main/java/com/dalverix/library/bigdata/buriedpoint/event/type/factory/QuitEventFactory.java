package com.dalverix.library.bigdata.buriedpoint.event.type.factory;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;

/**
 * Record of the app going to the background (event type "quit").
 */
public final class QuitEventFactory {

    private static final QuitEventFactory INSTANCE = new QuitEventFactory();

    private QuitEventFactory() {
    }

    public static QuitEventFactory getInstance() {
        return INSTANCE;
    }

    public AttributeBean createEvent() {
        return EventAttributes.of("quit");
    }
}
