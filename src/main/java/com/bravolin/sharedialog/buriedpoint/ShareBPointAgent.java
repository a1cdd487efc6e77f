/*
 * Turns ShareClickEvent constants, and optionally SharePageEvent constants, into EventBean and
 * PageBean objects and hands them to EventSendAnalyze as click events. Each overload builds fresh
 * beans per call and holds no state.
 */
package com.bravolin.sharedialog.buriedpoint;

import com.bravolin.sharedialog.buriedpoint.event.ShareClickEvent;
import com.bravolin.sharedialog.buriedpoint.event.SharePageEvent;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.framework.utils.EmptyUtil;

public final class ShareBPointAgent {

    public static void onEvent(ShareClickEvent clickEvent) {
        // Same as the two-argument form, with no extra params.
        onEvent(clickEvent, null);
    }

    /**
     * clickEvent must be non-null, since its id is read before any check.
     */
    public static void onEvent(ShareClickEvent clickEvent, Object params) {
        EventBean eventBean = new EventBean();
        eventBean.setEvent_id(clickEvent.id);
        // The name is set only when non-empty; otherwise the bean keeps whatever default it has.
        if (EmptyUtil.isNotEmpty(clickEvent.name)) {
            eventBean.setEvent_name(clickEvent.name);
        }
        EventSendAnalyze.getInstance().sendClkEventToOss(eventBean, params);
    }

    public static void onEvent(SharePageEvent pageEvent, ShareClickEvent clickEvent, Object params) {
        EventBean eventBean = new EventBean();
        eventBean.setEvent_id(clickEvent.id);
        if (EmptyUtil.isNotEmpty(clickEvent.name)) {
            eventBean.setEvent_name(clickEvent.name);
        }
        PageBean pageBean = null;
        // Without a page event, a null PageBean is passed on; with one, its id and name are copied
        // and the page type is fixed to "native".
        if (pageEvent != null) {
            pageBean = new PageBean();
            pageBean.setPage_id(pageEvent.id);
            pageBean.setPage_name(pageEvent.name);
            pageBean.setPage_type("native");
        }

        EventSendAnalyze.getInstance().sendClkEventToOss(eventBean, pageBean, params);
    }

}
