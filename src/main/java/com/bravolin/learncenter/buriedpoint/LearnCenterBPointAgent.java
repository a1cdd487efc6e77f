/*
 * Turns learn-center event and page enums into analytics beans and passes them to the reporting
 * singletons. onEvent sends click events through EventSendAnalyze, and onExpEvent marks the event
 * type as "exp" and sends it through PageSendAnalyze. The shorter overloads pass null for the
 * previous-page bean, and the two-argument onEvent also passes null params. A null page enum means
 * no page bean is sent at all.
 */
package com.bravolin.learncenter.buriedpoint;

import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent;
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.bigdata.upload.analyze.PageSendAnalyze;

public final class LearnCenterBPointAgent {

    public static void onEvent(LearnCenterClickEvent eventType, LearnCenterPageEvent pageEvent) {
        onEvent(eventType, pageEvent, null, null);
    }

    public static void onEvent(LearnCenterClickEvent eventType, LearnCenterPageEvent pageEvent, Object params) {
        onEvent(eventType, pageEvent, null, params);
    }

    public static void onEvent(LearnCenterClickEvent eventType, LearnCenterPageEvent pageEvent, OldPageBean oldPageBean, Object params) {
        EventBean eventBean = new EventBean();
        // eventType must not be null, because its id and name are read directly.
        eventBean.setEvent_id(eventType.id);
        eventBean.setEvent_name(eventType.name);
        PageBean pageBean = null;
        if (pageEvent != null) {
            pageBean = new PageBean();
            pageBean.setPage_id(pageEvent.id);
            pageBean.setPage_name(pageEvent.name);
            // Previous-page data is dropped when pageEvent is null, even if oldPageBean is given.
            if (oldPageBean != null) {
                pageBean.setOld_page_id(oldPageBean.getOld_page_id());
                pageBean.setOld_page_name(oldPageBean.getOld_page_name());
                pageBean.setOld_page_type(oldPageBean.getOld_page_type());
            }
        }
        EventSendAnalyze.getInstance().sendClkEventToOss(eventBean, pageBean, params);
    }

    /**
     * Exposures also take a LearnCenterClickEvent, so the same enum supplies the ids for both
     * kinds of report.
     */
    public static void onExpEvent(LearnCenterClickEvent eventType, LearnCenterPageEvent pageEvent, Object params) {
        onExpEvent(eventType, pageEvent, null, params);
    }

    public static void onExpEvent(LearnCenterClickEvent eventType, LearnCenterPageEvent pageEvent, OldPageBean oldPageBean, Object params) {
        EventBean eventBean = new EventBean();
        // Only exposures set an event type, and click beans leave it unset.
        eventBean.setEvent_type("exp");
        eventBean.setEvent_id(eventType.id);
        eventBean.setEvent_name(eventType.name);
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
        PageSendAnalyze.getInstance().sendExpEventToOss(eventBean, pageBean, params);
    }

}
