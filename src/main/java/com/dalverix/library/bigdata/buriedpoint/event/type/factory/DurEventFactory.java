package com.dalverix.library.bigdata.buriedpoint.event.type.factory;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageDurBean;

/**
 * Record of how long a page stayed on screen (event type "dur"): the page is the duration's page
 * and the duration goes in the "other" node; null without a duration.
 */
public final class DurEventFactory {

    private static final DurEventFactory INSTANCE = new DurEventFactory();

    private DurEventFactory() {
    }

    public static DurEventFactory getInstance() {
        return INSTANCE;
    }

    public AttributeBean createEvent(EventBean eventBean, PageDurBean durBean, OldPageBean oldPageBean,
                                     Object business, Object plugBean) {
        if (durBean == null) {
            return null;
        }
        return EventAttributes.of("dur", eventBean, durBean.getPageBean(), oldPageBean, business, durBean);
    }
}
