/*
 * Turns material-library page and event enums into analytics beans and uploads them. Clicks go to
 * EventSendAnalyze, while exposures, single or grouped, go to PageSendAnalyze. The shorter
 * overloads only fill in a null previous page and payload before delegating to the four-argument
 * forms. getPageEvent picks the page enum from the activity on top of the UI stack, so callers can
 * fetch the page and pass it straight to these methods.
 */
package com.bravolin.material.buriedpoint;

import android.app.Activity;

import com.bravolin.material.buriedpoint.event.MaterialEvent;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.ui.activity.BrandAggregationActivity;
import com.bravolin.material.ui.activity.FaddishActivity;
import com.bravolin.material.ui.activity.GambitActivity;
import com.bravolin.material.ui.activity.MaterialSearchNewDetailActivity;
import com.bravolin.material.ui.activity.channel.BrandMaterialActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.bigdata.upload.analyze.PageSendAnalyze;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.List;

/**
 * Holds only static methods and keeps no state of its own.
 */
public final class MaterialBPointAgent {

    /**
     * 上传点击事件
     */
    public static void onEvent(MaterialPageEvent pageEvent, MaterialEvent event) {
        onEvent(pageEvent, event, null, null);
    }

    /**
     * 上传点击事件
     */
    public static void onEvent(MaterialPageEvent pageEvent, MaterialEvent event, Object object) {
        // A payload passed here is still sent, but without previous-page details.
        onEvent(pageEvent, event, null, object);
    }

    public static void onEvent(MaterialPageEvent pageEvent, MaterialEvent event, OldPageBean oldPageBean, Object object) {
        EventBean eventBean = new EventBean();
        // Unlike the exposure paths, this one does not check for a null event, so event must be
        // non-null here or a NullPointerException is thrown.
        eventBean.setEvent_id(event.id);
        // An empty name is left unset rather than copied, whereas the exposure paths copy the name
        // as it is.
        if(EmptyUtil.isNotEmpty(event.name))
            eventBean.setEvent_name(event.name);

        // 页面信息
        PageBean pageBean = null;
        // With no page event the page bean stays null, and any oldPageBean passed in is dropped,
        // because it is only ever copied into a page bean.
        if (pageEvent != null) {
            pageBean = new PageBean();
            pageBean.setPage_id(pageEvent.id);
            pageBean.setPage_name(pageEvent.name);
            // Every page built here is marked native.
            pageBean.setPage_type("native");

            if(oldPageBean != null) {
                pageBean.setOld_page_id(oldPageBean.getOld_page_id());
                pageBean.setOld_page_name(oldPageBean.getOld_page_name());
                pageBean.setOld_page_type(oldPageBean.getOld_page_type());
            }
        }

        EventSendAnalyze.getInstance().sendClkEventToOss(eventBean, pageBean, object);
    }

    /**
     * 上传曝光事件
     */
    public static void onExpEvent(MaterialPageEvent pageEvent, MaterialEvent event) {
        onExpEvent(pageEvent, event, null);
    }

    /**
     * 上传曝光事件
     */
    public static void onExpEvent(MaterialPageEvent pageEvent, MaterialEvent event, Object object) {
        onExpEvent(pageEvent, event, null, object);
    }

    public static void onExpEvent(MaterialPageEvent pageEvent, MaterialEvent event, OldPageBean oldPageBean, Object object) {
        EventBean eventBean = new EventBean();
        // A null event still sends an exposure, but its EventBean has no id or name set.
        if (event != null) {
            eventBean.setEvent_id(event.id);
            eventBean.setEvent_name(event.name);
        }

        // 页面信息
        PageBean pageBean = null;
        if (pageEvent != null) {
            pageBean = new PageBean();
            pageBean.setPage_id(pageEvent.id);
            pageBean.setPage_name(pageEvent.name);
            pageBean.setPage_type("native");

            if(oldPageBean != null) {
                pageBean.setOld_page_id(oldPageBean.getOld_page_id());
                pageBean.setOld_page_name(oldPageBean.getOld_page_name());
                pageBean.setOld_page_type(oldPageBean.getOld_page_type());
            }
        }

        // Single exposures go to PageSendAnalyze, not to the click uploader that onEvent uses.
        PageSendAnalyze.getInstance().sendExpEventToOss(eventBean, pageBean, object);
    }

    /**
     * 上传曝光事件
     */
    public static void onExpEventByGroup(MaterialPageEvent pageEvent, MaterialEvent event) {
        onExpEventByGroup(pageEvent, event, null);
    }

    /**
     * 上传曝光事件
     */
    public static void onExpEventByGroup(MaterialPageEvent pageEvent, MaterialEvent event, List<Object> dataList) {
        // The grouped form takes a list, so one call reports several exposed items.
        onExpEventByGroup(pageEvent, event, null, dataList);
    }

    public static void onExpEventByGroup(MaterialPageEvent pageEvent, MaterialEvent event, OldPageBean oldPageBean, List<Object> dataList) {
        EventBean eventBean = new EventBean();
        if (event != null) {
            eventBean.setEvent_id(event.id);
            eventBean.setEvent_name(event.name);
        }

        // 页面信息
        PageBean pageBean = null;
        if (pageEvent != null) {
            pageBean = new PageBean();
            pageBean.setPage_id(pageEvent.id);
            pageBean.setPage_name(pageEvent.name);
            pageBean.setPage_type("native");

            if(oldPageBean != null) {
                pageBean.setOld_page_id(oldPageBean.getOld_page_id());
                pageBean.setOld_page_name(oldPageBean.getOld_page_name());
                pageBean.setOld_page_type(oldPageBean.getOld_page_type());
            }
        }

        // Hands the whole list to the group sender in one call rather than sending one exposure
        // per item.
        PageSendAnalyze.getInstance().sendExpEventToOssByGroup(eventBean, pageBean, dataList);
    }

    /**
     * Checks the activity types in this order and returns the first match. Any other top activity,
     * such as the material home, maps to ABM_MATERIALLIBRARY.
     */
    public static MaterialPageEvent getPageEvent() {
        // Takes the last activity UIStackHelper reports, so the result depends on which screen is
        // on top when this runs.
        Activity activity = UIStackHelper.getInstance().getLastActivity();
        if (activity != null) {
            if (activity instanceof BrandMaterialActivity) {        // 品牌物料馆
                return MaterialPageEvent.MATERIALLIBRARY_TAG;
            } else if (activity instanceof FaddishActivity) {       // 物料详情页
                return MaterialPageEvent.MATERIALLIBRARY_GOODSDETAIL;
            } else if (activity instanceof BrandAggregationActivity) {      // 品牌详情页
                return MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL;
            } else if (activity instanceof GambitActivity) {        // 话题详情页
                return MaterialPageEvent.MATERIALLIBRARY_CONVERSATION;
            } else if (activity instanceof MaterialSearchNewDetailActivity) {       // 搜索详情页
                return MaterialPageEvent.MATERIALLIBRARY_SEARCH;
            } else {        // 物料馆首页
                return MaterialPageEvent.ABM_MATERIALLIBRARY;
            }
        }
        // Returns null only when there is no activity. Passing that null to the event methods
        // sends the event with no page bean.
        return null;
    }

}
