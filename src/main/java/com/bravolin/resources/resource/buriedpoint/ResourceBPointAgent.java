/*
 * Sends resource-slot tracking events to the big-data upload library: click events go through
 * EventSendAnalyze and exposure events through PageSendAnalyze. Each call builds a fresh EventBean
 * whose id is the fixed prefix "abm_0000_" followed by the caller's event id. It also builds a
 * PageBean from the ResourcePageEvent and, if one is given, the previous page's fields. The object
 * argument is passed through unchanged as the event payload, and the shorter overloads pass null
 * for the missing page data and payload.
 */
package com.bravolin.resources.resource.buriedpoint;

import com.bravolin.resources.resource.buriedpoint.event.ResourcePageEvent;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.bigdata.upload.analyze.PageSendAnalyze;
import com.dalverix.library.framework.utils.EmptyUtil;

/**
 * 埋点工具类
 */
public final class ResourceBPointAgent {
    /**
     * 埋点业务标识字段名
     */
    public static final String APMS = "apms";
    /**
     * 事件id模板
     */
    private static final String RESOURCE_EVENT_ID_MODEL = "abm_0000_";

    /**
     * Click event with no payload.
     */
    public static void onEvent(ResourcePageEvent pageEvent, String eventId) {
        onEvent(pageEvent, eventId, null);
    }

    public static void onEvent(ResourcePageEvent pageEvent, String eventId, Object object) {
        onEvent(pageEvent, null, eventId, object);
    }

    public static void onEvent(ResourcePageEvent pageEvent, OldPageBean oldPageBean,
                               String eventId, Object object) {
        EventBean eventBean = new EventBean();
        eventBean.setEvent_id(RESOURCE_EVENT_ID_MODEL + eventId);
        PageBean pageBean = null;
        // Without a page event no page bean is sent, and any old page data is dropped as well.
        if (pageEvent != null) {
            pageBean = new PageBean();
            pageBean.setPage_id(pageEvent.id);
            pageBean.setPage_name(pageEvent.name);
            if (oldPageBean != null) {
                pageBean.setOld_page_id(oldPageBean.getOld_page_id());
                pageBean.setOld_page_name(oldPageBean.getOld_page_name());
                pageBean.setOld_page_type(oldPageBean.getOld_page_type());
            }
        }
        // No event type is set on click events; only the exposure path sets "exp" explicitly.
        EventSendAnalyze.getInstance().sendClkEventToOss(eventBean, pageBean, object);
    }

    public static void onExpEvent(ResourcePageEvent pageEvent, String eventId, Object object) {
        onExpEvent(pageEvent, null, eventId, object);
    }

    public static void onExpEvent(ResourcePageEvent pageEvent, OldPageBean oldPageBean,
                                  String eventId, Object object) {
        // An empty payload sends nothing, so an exposure with nothing to report is skipped without
        // any error.
        if (EmptyUtil.isEmpty(object)) {
            return;
        }
        EventBean eventBean = new EventBean();
        eventBean.setEvent_type("exp");
        eventBean.setEvent_id(RESOURCE_EVENT_ID_MODEL + eventId);
        PageBean pageBean = null;
        if (pageEvent != null) {
            pageBean = new PageBean();
            pageBean.setPage_id(pageEvent.id);
            pageBean.setPage_name(pageEvent.name);
            if (oldPageBean != null) {
                pageBean.setOld_page_id(oldPageBean.getOld_page_id());
                pageBean.setOld_page_name(oldPageBean.getOld_page_name());
                pageBean.setOld_page_type(oldPageBean.getOld_page_type());
            }
        }
        PageSendAnalyze.getInstance().sendExpEventToOss(eventBean, pageBean, object);
    }
}
