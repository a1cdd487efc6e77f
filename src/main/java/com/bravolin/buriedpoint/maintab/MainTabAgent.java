/*
 * Maps a main-tab target URL to page data and reports tab clicks. getPageBean looks for known path
 * fragments in the URL. tabBarEvent caches the URL in HomeLinkDataCache, where
 * GlobalBPointAgent.onEvent can pick it up once, then sends the fixed ABM_400 "tab" event.
 * clkEvent sends the POPUP_BUY event through CommEventAnalyze with the page built from its URL.
 */
package com.bravolin.buriedpoint.maintab;

import android.text.TextUtils;

import com.bravolin.buriedpoint.global.CommEventAnalyze;
import com.bravolin.buriedpoint.material.event.second.SecondEvent;
import com.bravolin.cache.sp.HomeLinkDataCache;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.manager.BPEventManager;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.HashMap;
import java.util.Map;

public class MainTabAgent {

    /**
     * 通过主tab的targetUrl构建页面信息
     */
    public static PageBean getPageBean(String url) {
        PageBean pageBean = new PageBean();
        // Checks run in order and the first matching fragment wins. A URL that matches none
        // returns a PageBean with no id, name or type set. url must not be null, since contains is
        // called on it.
        if (url.contains("v3/main")) {
            pageBean.setPage_id("abm_workbench");
            pageBean.setPage_name("首页");
            pageBean.setPage_type("native");
        } else if (url.contains("crm/index")) {
            pageBean.setPage_id("abm_operator");
            pageBean.setPage_name("客户");
            pageBean.setPage_type("weex");
        } else if (url.contains("materialIndex")) {
            pageBean.setPage_id("abm_materiallibrary");
            pageBean.setPage_name("素材馆");
            pageBean.setPage_type("native");
        } else if (url.contains("schoolIndex")) {
            pageBean.setPage_id("abm_study");
            pageBean.setPage_name("学习中心");
            pageBean.setPage_type("native");
        } else if (url.contains("personalCenterNew")) {
            pageBean.setPage_id("abm_personal");
            pageBean.setPage_name("我的");
            pageBean.setPage_type("weex");
        }
        return pageBean;
    }

    public static void tabBarEvent(String url, String name) {
        // An empty URL means nothing is cached and nothing is sent.
        if (EmptyUtil.isEmpty(url)) {
            return;
        }
        // Cached before sending, so a later GlobalBPointAgent.onEvent from an activity that is not
        // a BaseBuriedPointActivity uses this tab's page.
        HomeLinkDataCache.getInstance().setTabUrl(url);
        PageBean pageBean = getPageBean(url);
        EventBean eventBean = new EventBean();
        // Same id and name as ClickEvent.TAB_BAR.
        eventBean.setEvent_id("ABM_400");
        eventBean.setEvent_name("tab");
        Map<String, String> tabNameMap = new HashMap<>(1);
        // The tab's display name is sent under the key "title".
        tabNameMap.put("title",name);
        BPEventManager.getInstance().sendClkEvent(eventBean, pageBean, tabNameMap);
    }

    public static void clkEvent(String targetUrl, Object extendData) {
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }

        PageBean pageBean = getPageBean(targetUrl);
        // No previous-page data is sent with this event.
        CommEventAnalyze.clkEvent(pageBean, null, SecondEvent.POPUP_BUY, extendData);
    }
}
