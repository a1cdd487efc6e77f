/*
 * Sends global click events for upload through EventSendAnalyze.sendClkEventToOss. The Activity
 * overload chooses the page data in order. It uses the activity's own page if it is a
 * BaseBuriedPointActivity, then a tab URL cached by MainTabAgent.tabBarEvent, and otherwise an
 * empty PageBean. It then delegates to the three-argument overload with no extra data.
 */
package com.bravolin.buriedpoint.global;

import android.app.Activity;

import com.bravolin.buriedpoint.global.event.GlobalClickEvent;
import com.bravolin.buriedpoint.maintab.MainTabAgent;
import com.bravolin.cache.sp.HomeLinkDataCache;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;

public final class GlobalBPointAgent {

    /**
     * 通用的事件埋点
     */
    public static void onEvent(Activity activity, GlobalClickEvent clickEvent) {
        // Nothing is sent for an activity that is already finished.
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }

        PageBean pageBean;
        if (activity instanceof BaseBuriedPointActivity) {
            pageBean = ((BaseBuriedPointActivity) activity).getPageBean();
        } else if (EmptyUtil.isNotEmpty(HomeLinkDataCache.getInstance().getTabUrl())) {
            pageBean = MainTabAgent.getPageBean(HomeLinkDataCache.getInstance().getTabUrl());
            // Clears the cached URL so that a tab's page data is used for one event only. Later
            // events from other activities that are not BaseBuriedPointActivity fall through to
            // the empty page.
            HomeLinkDataCache.getInstance().setTabUrl("");
        } else {
            pageBean = new PageBean();
            // The fallback page marks neither begin nor slide: both flags are 0.
            pageBean.setIs_begin(0);
            pageBean.setIs_slide(0);
        }
        onEvent(clickEvent, pageBean, null);
    }

    public static void onEvent(GlobalClickEvent clkEvent, PageBean pageBean, Object extendData) {
        EventBean eventBean = new EventBean();
        eventBean.setEvent_id(clkEvent.id);
        eventBean.setEvent_name(clkEvent.name);
        EventSendAnalyze.getInstance().sendClkEventToOss(eventBean, pageBean, extendData);
    }

    public static void onEvent(GlobalClickEvent clkEvent, Object extendData) {
        EventBean eventBean = new EventBean();
        eventBean.setEvent_id(clkEvent.id);
        eventBean.setEvent_name(clkEvent.name);
        // Sends the event with no page data at all.
        EventSendAnalyze.getInstance().sendClkEventToOss(eventBean, null, extendData);
    }


}
