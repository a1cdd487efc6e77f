package com.dalverix.library.bigdata.buriedpoint.event.type.factory;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;

/**
 * Builds the attribute of one record for the event factories.
 */
final class EventAttributes {

    private EventAttributes() {
    }

    /**
     * A record of the given type with no caller data (heartbeat, enter, quit ...).
     */
    static AttributeBean of(String eventType) {
        EventBean event = new EventBean();
        event.setEvent_type(eventType);
        return new AttributeBean.Builder().setEvent(event).create();
    }

    /**
     * A record of the given type for the caller's event on a page; the old page, when given,
     * becomes the page's source page.
     */
    static AttributeBean of(String eventType, EventBean event, PageBean page, OldPageBean oldPage,
                            Object business, Object other) {
        if (event == null) {
            return null;
        }
        event.setEvent_type(eventType);
        if (page != null) {
            page.syncOldPageBean(oldPage);
        }
        return new AttributeBean.Builder()
                .setEvent(event)
                .setPage(page)
                .setBusiness(business)
                .setOther(other)
                .create();
    }
}
