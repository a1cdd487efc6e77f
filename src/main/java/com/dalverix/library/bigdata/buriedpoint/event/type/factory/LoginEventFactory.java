package com.dalverix.library.bigdata.buriedpoint.event.type.factory;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;

/**
 * Record of the user signing in (event type "login"); its business is the login type.
 */
public final class LoginEventFactory {

    private static final LoginEventFactory INSTANCE = new LoginEventFactory();

    private LoginEventFactory() {
    }

    public static LoginEventFactory getInstance() {
        return INSTANCE;
    }

    public AttributeBean createEvent() {
        return EventAttributes.of("login");
    }
}
