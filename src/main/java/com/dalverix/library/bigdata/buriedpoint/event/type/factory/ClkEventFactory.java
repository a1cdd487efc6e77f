/*
 * Stateless singleton that makes click records. It hands the caller's event, page, old page,
 * business object and plug-in object to EventAttributes.of with the type "Click".
 */
package com.dalverix.library.bigdata.buriedpoint.event.type.factory;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;

/**
 * Record of a click (event type "Click"); null without an event.
 */
public final class ClkEventFactory {

    private static final ClkEventFactory INSTANCE = new ClkEventFactory();

    private ClkEventFactory() {
    }

    public static ClkEventFactory getInstance() {
        return INSTANCE;
    }

    public AttributeBean createEvent(EventBean eventBean, PageBean pageBean, OldPageBean oldPageBean,
                                     Object business, Object plugBean) {
        // EventAttributes.of overwrites the event's own type with "Click". It links the old page
        // into the page when the page is not null, and it puts plugBean in the other node.
        return EventAttributes.of("Click", eventBean, pageBean, oldPageBean, business, plugBean);
    }
}
