/*
 * Stateless singleton. Each createEvent call builds a fresh record holding only a new event of
 * type "exit", with no page, business or other node set.
 */
package com.dalverix.library.bigdata.buriedpoint.event.type.factory;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;

/**
 * Record of the user signing out (event type "exit").
 */
public final class ExitLoginEventFactory {

    private static final ExitLoginEventFactory INSTANCE = new ExitLoginEventFactory();

    private ExitLoginEventFactory() {
    }

    public static ExitLoginEventFactory getInstance() {
        return INSTANCE;
    }

    public AttributeBean createEvent() {
        return EventAttributes.of("exit");
    }
}
