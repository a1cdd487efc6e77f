/*
 * One class serves both launch records. The two preset instances differ only in their fixed flag,
 * which chooses the event type.
 */
package com.dalverix.library.bigdata.buriedpoint.event.type.factory;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;

/**
 * Record of the app opening ("App_Open") or closing ("App_Closed").
 */
public final class LaunchEventFactory {

    /**
     * Built eagerly, so getInstance only picks between them and never creates an instance.
     */
    private static final LaunchEventFactory OPEN = new LaunchEventFactory(true);
    private static final LaunchEventFactory CLOSED = new LaunchEventFactory(false);

    private final boolean mIsOpen;

    private LaunchEventFactory(boolean isOpen) {
        mIsOpen = isOpen;
    }

    public static LaunchEventFactory getInstance(boolean isOpen) {
        return isOpen ? OPEN : CLOSED;
    }

    public AttributeBean createEvent() {
        // For example, getInstance(false).createEvent() yields a record with only an event typed
        // "App_Closed".
        return EventAttributes.of(mIsOpen ? "App_Open" : "App_Closed");
    }
}
