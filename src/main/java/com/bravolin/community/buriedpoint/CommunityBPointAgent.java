/*
 * Builds analytics beans for click and exposure events and passes them to the upload SDK
 * singletons. Each public overload fills in nulls for what it omits and then funnels into one
 * four- or three-argument method. That method copies the enum id and name into an EventBean, and
 * optionally into a PageBean with parent-page fields. The beans are then handed with the extra
 * object to EventSendAnalyze for clicks or PageSendAnalyze for exposures. The class holds no
 * state, so calls can come in any order.
 */
package com.bravolin.community.buriedpoint;

import com.bravolin.community.buriedpoint.event.CommunityClickEvent;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.bigdata.upload.analyze.PageSendAnalyze;
import com.dalverix.library.framework.utils.EmptyUtil;

/**
 * description: 用于事件的打点上报
 */
public final class CommunityBPointAgent {

    /**
     * 组装按钮点击时间数据，并上传至sdk
     *
     * @param clickEvent 按钮点击事件，自定义
     * @param pageEvent  所在的页面
     */
    public static void onEvent(CommunityClickEvent clickEvent, CommunityPageEvent pageEvent) {
        // With no parent page and no extra payload, only the click and page ids and names reach
        // the SDK.
        onEvent(clickEvent, pageEvent, null, null);
    }

    public static void onEvent(CommunityClickEvent clickEvent, CommunityPageEvent pageEvent, Object extra) {
        // Passes the extra payload through but leaves out any parent-page info.
        onEvent(clickEvent, pageEvent, null, extra);
    }


    /**
     * 组装按钮点击时间数据，并上传至sdk
     *
     * @param clickEvent  按钮点击事件，自定义
     * @param pageEvent   所在的页面
     * @param oldPageBean 当前页面所在的父级页面,自定义
     * @param extra       本级扩展字段,自定义
     */
    public static void onEvent(CommunityClickEvent clickEvent, CommunityPageEvent pageEvent, OldPageBean oldPageBean, Object extra) {
        // clickEvent must not be null, because its id is read directly with no check.
        EventBean eventBean = new EventBean();

        eventBean.setEvent_id(clickEvent.id);
        // The event name is copied only when it is non-empty. None of the constants in
        // CommunityClickEvent set a name, so with them event_name stays unset.
        if (EmptyUtil.isNotEmpty(clickEvent.name)) {
            eventBean.setEvent_name(clickEvent.name);
        }

        // When pageEvent is null, pageBean stays null and is sent as null. Parent-page data is
        // then dropped even if oldPageBean was given.
        PageBean pageBean = null;
        if (pageEvent != null) {
            pageBean = new PageBean();
            pageBean.setPage_id(pageEvent.id);
            pageBean.setPage_name(pageEvent.name);

            //设置本页面所在的老页面
            if (null != oldPageBean) {
                // Only the three old-page fields are copied from oldPageBean; nothing else on it
                // is read.
                pageBean.setOld_page_id(oldPageBean.getOld_page_id());
                pageBean.setOld_page_name(oldPageBean.getOld_page_name());
                pageBean.setOld_page_type(oldPageBean.getOld_page_type());
            }
        }
        EventSendAnalyze.getInstance().sendClkEventToOss(eventBean, pageBean, extra);
    }


    /**
     * 组装曝光事件数据，并上传至sdk
     *
     * @param pageEvent 所在的页面
     * @param extra     本级扩展字段,自定义
     */
    public static void onExpEvent(CommunityPageEvent pageEvent, Object extra) {
        onExpEvent(pageEvent, null, extra);
    }


    /**
     * 组装曝光事件数据，并上传至sdk
     *
     * @param pageEvent   所在的页面
     * @param oldPageBean 当前页面所在的父级页面,自定义
     * @param extra       本级扩展字段,自定义
     */
    public static void onExpEvent(CommunityPageEvent pageEvent, OldPageBean oldPageBean, Object extra) {
        EventBean eventBean = new EventBean();
        // Exposure events are marked only by event_type "exp"; no event id or name is set, unlike
        // the click path.
        eventBean.setEvent_type("exp");

        PageBean pageBean = null;
        if (pageEvent != null) {
            pageBean = new PageBean();
            pageBean.setPage_id(pageEvent.id);
            pageBean.setPage_name(pageEvent.name);

            //设置本页面所在的老页面
            if (null != oldPageBean) {
                pageBean.setOld_page_id(oldPageBean.getOld_page_id());
                pageBean.setOld_page_name(oldPageBean.getOld_page_name());
                pageBean.setOld_page_type(oldPageBean.getOld_page_type());
            }
        }

        // Exposures go to PageSendAnalyze, not the EventSendAnalyze used for clicks.
        PageSendAnalyze.getInstance().sendExpEventToOss(eventBean, pageBean, extra);

    }
}
