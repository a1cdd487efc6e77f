package com.dalverix.library.bigdata.buriedpoint.event.type.factory;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;

/**
 * Record of the app coming to the foreground (event type "enter").
 */
public final class EnterEventFactory {

    private static final EnterEventFactory INSTANCE = new EnterEventFactory();

    private EnterEventFactory() {
    }

    public static EnterEventFactory getInstance() {
        return INSTANCE;
    }

    public AttributeBean createEvent() {
        return EventAttributes.of("enter");
    }
}
