/*
 * Builds analytics records for the service module and hands them to the upload layer: click events
 * go to EventSendAnalyze and exposure events go to PageSendAnalyze. Each full overload copies the
 * id and name of an event enum into a new EventBean. When a page is given, it also copies the page
 * enum's id and name, plus any previous-page fields, into a new PageBean. The shorter overloads
 * only pass null for the missing previous page and item before delegating.
 */
package com.bravolin.service.buriedpoint;

import com.bravolin.service.buriedpoint.event.ServiceClickEvent;
import com.bravolin.service.buriedpoint.event.ServicePageEvent;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.bigdata.upload.analyze.PageSendAnalyze;

public final class ServiceBPointAgent {

    public static void onEvent(ServiceClickEvent clickEvent, ServicePageEvent clickPage) {
        onEvent(clickEvent, clickPage, null, null);
    }

    public static void onEvent(ServiceClickEvent clickEvent, ServicePageEvent clickPage, Object item) {
        onEvent(clickEvent, clickPage, null, item);
    }

    /**
     * The event must not be null because its fields are read directly, and no event type is set
     * here, unlike for exposures. A null page sends a null PageBean, and the previous page is then
     * dropped even if one was given.
     */
    public static void onEvent(ServiceClickEvent clickEvent, ServicePageEvent clickPage, OldPageBean oldPage, Object item) {
        EventBean eventBean = new EventBean();
        //埋点事件ID
        eventBean.setEvent_id(clickEvent.id);
        //点击事件名称
        eventBean.setEvent_name(clickEvent.name);
        PageBean pageBean = null;
        if (clickPage != null) {
            pageBean = new PageBean();
            pageBean.setPage_id(clickPage.id);
            pageBean.setPage_name(clickPage.name);
            if (oldPage != null) {
                pageBean.setOld_page_id(oldPage.getOld_page_id());
                pageBean.setOld_page_name(oldPage.getOld_page_name());
                pageBean.setOld_page_type(oldPage.getOld_page_type());
            }
        }
        //调用上传功能
        EventSendAnalyze.getInstance().sendClkEventToOss(eventBean, pageBean, item);

    }

    /**
     * @description 曝光事件
     */
    public static void onExpEvent(ServiceClickEvent expEvent, ServicePageEvent clickPage, Object item) {
        onExpEvent(expEvent, clickPage, null, item);
    }


    /**
     * The record is marked with type "exp" before the ids are copied, so the upload layer can tell
     * exposures apart from clicks.
     */
    public static void onExpEvent(ServiceClickEvent expEvent, ServicePageEvent clickPage, OldPageBean oldPage, Object item) {
        EventBean eventBean = new EventBean();
        //事件类型
        eventBean.setEvent_type("exp");
        //埋点事件ID
        eventBean.setEvent_id(expEvent.id);
        //点击事件名称
        eventBean.setEvent_name(expEvent.name);
        PageBean pageBean = null;
        if (clickPage != null) {
            pageBean = new PageBean();
            pageBean.setPage_id(clickPage.id);
            pageBean.setPage_name(clickPage.name);
            // Previous-page fields are copied only into an existing page bean, so a null page also
            // discards them here.
            if (oldPage != null) {
                pageBean.setOld_page_id(oldPage.getOld_page_id());
                pageBean.setOld_page_name(oldPage.getOld_page_name());
                pageBean.setOld_page_type(oldPage.getOld_page_type());
            }
        }
        //调用上传功能
        PageSendAnalyze.getInstance().sendExpEventToOss(eventBean, pageBean, item);
    }
}
