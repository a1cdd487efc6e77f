/*
 * Stateless singleton that makes exposure records. It forwards the caller's objects to
 * EventAttributes.of with the type "exp".
 */
package com.dalverix.library.bigdata.buriedpoint.event.type.factory;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;

/**
 * Record of an exposure (event type "exp"); null without an event.
 */
public final class ExposureEventFactory {

    private static final ExposureEventFactory INSTANCE = new ExposureEventFactory();

    private ExposureEventFactory() {
    }

    public static ExposureEventFactory getInstance() {
        return INSTANCE;
    }

    public AttributeBean createEvent(EventBean eventBean, PageBean pageBean, OldPageBean oldPageBean,
                                     Object business, Object plugBean) {
        // The caller's event is changed in place: its type is overwritten with "exp". A non-null
        // page gets the old page as its source page, and plugBean ends up in the other node.
        return EventAttributes.of("exp", eventBean, pageBean, oldPageBean, business, plugBean);
    }
}
