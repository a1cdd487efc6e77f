/*
 * Turns a CmsClickEvent and an optional CmsPageEvent into an EventBean and PageBean and hands them
 * to the analytics uploaders. Click events go through EventSendAnalyze, while single and grouped
 * exposure events go through PageSendAnalyze. The shorter overloads pass null for the old page or
 * extra info and end in the fullest variant of each kind. directBPoint builds a fixed set of extra
 * fields, then calls the click or exposure path depending on its flag.
 */
package com.bravolin.cms.buriedpoint;

import com.bravolin.cms.bean.ResDirectJsonContentBean;
import com.bravolin.cms.buriedpoint.event.CmsClickEvent;
import com.bravolin.cms.buriedpoint.event.CmsPageEvent;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.bigdata.upload.analyze.PageSendAnalyze;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CmsBPointAgent {

    public static void onEvent(CmsClickEvent eventData, CmsPageEvent currentPage) {
        onEvent(eventData, currentPage, null, null);
    }

    public static void onEvent(CmsClickEvent eventData,
        CmsPageEvent currentPage, Object extraInfo) {
        onEvent(eventData, currentPage, null, extraInfo);
    }

    /**
     * Sends nothing when eventData is null. When currentPage is null the page bean stays null, and
     * old page fields are copied only when both the current page and oldPageBean are given. The
     * event type is left unset here, which is what separates clicks from exposures.
     */
    public static void onEvent(CmsClickEvent eventData,
        CmsPageEvent currentPage, OldPageBean oldPageBean, Object extraInfo) {
        if (eventData == null) {
            return;
        }
        EventBean eventBean = new EventBean();
        eventBean.setEvent_id(eventData.id);
        eventBean.setEvent_name(eventData.name);
        PageBean pageBean = null;
        if (currentPage != null) {
            pageBean = new PageBean();
            pageBean.setPage_id(currentPage.getId());
            pageBean.setPage_name(currentPage.getName());
            if (oldPageBean != null) {
                pageBean.setOld_page_id(oldPageBean.getOld_page_id());
                pageBean.setOld_page_name(oldPageBean.getOld_page_name());
                pageBean.setOld_page_type(oldPageBean.getOld_page_type());
            }
        }

        EventSendAnalyze.getInstance().sendClkEventToOss(eventBean, pageBean, extraInfo);
    }

    /**
     * 曝光埋点 单个曝光
     */
    public static void onExpEvent(CmsClickEvent eventData, CmsPageEvent currentPage,
        Object extraInfo) {
        onExpEvent(eventData, currentPage, null, extraInfo);
    }

    /**
     * 曝光埋点 单个曝光
     */
    public static void onExpEvent(CmsClickEvent eventData, CmsPageEvent currentPage,
        OldPageBean oldPageBean, Object extraInfo) {
        if (eventData == null) {
            return;
        }
        EventBean eventBean = new EventBean();
        // Marks the bean as an exposure; the click path sets no type.
        eventBean.setEvent_type("exp");
        eventBean.setEvent_id(eventData.id);
        eventBean.setEvent_name(eventData.name);

        PageBean pageBean = null;
        if (currentPage != null) {
            pageBean = new PageBean();
            pageBean.setPage_id(currentPage.getId());
            pageBean.setPage_name(currentPage.getName());
            if (oldPageBean != null) {
                pageBean.setOld_page_id(oldPageBean.getOld_page_id());
                pageBean.setOld_page_name(oldPageBean.getOld_page_name());
                pageBean.setOld_page_type(oldPageBean.getOld_page_type());
            }
        }

        PageSendAnalyze.getInstance().sendExpEventToOss(eventBean, pageBean, extraInfo);
    }

    /**
     * 曝光埋点 多个曝光埋点
     */
    public static void onExpEventByGroup(CmsClickEvent eventData, CmsPageEvent currentPage) {
        onExpEventByGroup(eventData, currentPage, null);
    }

    /**
     * 曝光埋点 多个曝光埋点
     */
    public static void onExpEventByGroup(CmsClickEvent eventData, CmsPageEvent currentPage,
        List<Object> list) {
        onExpEventByGroup(eventData, currentPage, null, list);
    }

    /**
     * 曝光埋点 多个曝光埋点
     */
    public static void onExpEventByGroup(CmsClickEvent eventData, CmsPageEvent currentPage,
        OldPageBean oldPageBean, List<Object> list) {
        EventBean eventBean = new EventBean();
        if (eventData != null) {
            eventBean.setEvent_id(eventData.id);
            eventBean.setEvent_name(eventData.name);
        }

        PageBean pageBean = null;
        if (currentPage != null) {
            pageBean = new PageBean();
            pageBean.setPage_id(currentPage.getId());
            pageBean.setPage_name(currentPage.getName());
            if (oldPageBean != null) {
                pageBean.setOld_page_id(oldPageBean.getOld_page_id());
                pageBean.setOld_page_name(oldPageBean.getOld_page_name());
                pageBean.setOld_page_type(oldPageBean.getOld_page_type());

            }
        }
        PageSendAnalyze.getInstance().sendExpEventToOssByGroup(eventBean, pageBean, list);
    }

    /**
     * isScreen picks the splash-screen page or the home page, and isExp picks exposure or click
     * reporting. cmsClickEvent must not be null, because its name is read before onEvent's null
     * check could run.
     */
    public static void directBPoint(CmsClickEvent cmsClickEvent, boolean isScreen, boolean isExp,
        String sortId, String launchId, String resourceId, ResDirectJsonContentBean bean) {
        CmsPageEvent pageEvent;
        if (isScreen) {
            pageEvent = new CmsPageEvent("abm_screen", "ABM开屏页");
        } else {
            pageEvent = new CmsPageEvent("abm_workbench", "首页");
        }

        // Sized for the nine keys that can be put below: type, id, name, sort, group_id,
        // group_name, sort_id, launch_id and resource_id.
        Map<String, String> extraInfo = new HashMap<>(9);

        if (bean != null) {
            // type and name are added only when bean is given, and id only when the jump query
            // holds an "id" entry; the remaining keys are always present.
            extraInfo.put("type", bean.getLinkType());
            if (bean.getJumpConfig() != null
                && EmptyUtil.isNotEmpty(bean.getJumpConfig().getQuery())
                && bean.getJumpConfig().getQuery().containsKey("id")) {
                // The value is read as a String, so a non-String id throws ClassCastException.
                extraInfo.put("id", bean.getJumpConfig().getQuery().get("id"));
            }
            extraInfo.put("name", bean.getTitle());
        }
        // sort is always "0" and group_id always empty, while group_name carries the event's
        // display name.
        extraInfo.put("sort", "0");
        extraInfo.put("group_id", "");
        extraInfo.put("group_name", cmsClickEvent.name);
        extraInfo.put("sort_id", sortId);
        extraInfo.put("launch_id", launchId);
        extraInfo.put("resource_id", resourceId);
        if (isExp) {
            onExpEvent(cmsClickEvent, pageEvent, extraInfo);
        } else {
            onEvent(cmsClickEvent, pageEvent, extraInfo);
        }
    }

}
