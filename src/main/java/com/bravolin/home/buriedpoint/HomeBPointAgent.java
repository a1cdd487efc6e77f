/*
 * Turns home-screen analytics calls into event and page beans and passes them to the upload
 * singletons. The click path ends at EventSendAnalyze and the exposure path at PageSendAnalyze.
 * Each shorter overload fills its missing arguments with null and delegates to the four-argument
 * form of its path.
 */
package com.bravolin.home.buriedpoint;

import com.bravolin.home.buriedpoint.event.HomeEvent;
import com.bravolin.home.buriedpoint.event.HomePageEvent;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.bigdata.upload.analyze.PageSendAnalyze;
import com.dalverix.library.framework.utils.EmptyUtil;

/**
 * @FileName: HomeBPointAgent
 * @Description: 首页埋点入口
 */
public final class HomeBPointAgent {

    public static void onEvent(HomeEvent event) {
        onEvent(event, null, null, null);
    }

    public static void onEvent(HomeEvent event, HomePageEvent pageEvent) {
        onEvent(event, pageEvent, null, null);
    }

    public static void onEvent(HomeEvent event, HomePageEvent pageEvent, Object extra) {
        onEvent(event, pageEvent, null, extra);
    }

    /**
     * The event must not be null here, since its id is read directly. The page event and old-page
     * data are optional.
     */
    public static void onEvent(HomeEvent event, HomePageEvent pageEvent, OldPageBean oldPageBean, Object extra) {
        EventBean eventBean = new EventBean();
        eventBean.setEvent_id(event.id);
        // A click without a name gets no name set, so the bean keeps its default.
        if (EmptyUtil.isNotEmpty(event.name)) {
            eventBean.setEvent_name(event.name);
        }

        // The page bean stays null when no page event is given, and is then sent as null. Old-page
        // fields are copied only when both a page event and an old-page bean are supplied.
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
        EventSendAnalyze.getInstance().sendClkEventToOss(eventBean, pageBean, extra);
    }

    /**
     * Exposure overloads take the page event first, unlike the click overloads, which take the
     * event first.
     */
    public static void onExpEvent(HomeEvent event) {
        onExpEvent(null, event, null);
    }

    public static void onExpEvent(HomePageEvent pageEvent, HomeEvent event) {
        onExpEvent(pageEvent, event, null);
    }

    public static void onExpEvent(HomePageEvent pageEvent, HomeEvent event, Object extra) {
        onExpEvent(pageEvent, event, null, extra);
    }

    public static void onExpEvent(HomePageEvent pageEvent, HomeEvent event, OldPageBean oldPageBean, Object extra) {
        // 组装曝光数据
        EventBean eventBean = new EventBean();
        // Unlike the click path, a null event is allowed here; the bean is still sent with no id
        // or name.
        if (event != null) {
            eventBean.setEvent_id(event.id);
            eventBean.setEvent_name(event.name);
        }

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

        PageSendAnalyze.getInstance().sendExpEventToOss(eventBean, pageBean, extra);
    }
}
