/*
 * Sends anniversary community click events to storage through BPEventManager.sendEventToDb. Each
 * method builds an EventBean with a fixed id and name and a BpBtnClkBean naming the clicked
 * element. The bean is sent with the caller's page data, except in znqEnterEvent, which sends
 * none. The id and name pairs match constants in CommunityClickEvent.
 */
package com.bravolin.buriedpoint.material;

import com.bravolin.buriedpoint.bean.BpBtnClkBean;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.manager.BPEventManager;

/**
 * 社区埋点
 */
public class CommunityEventAnalyze {

    /**
     * 社区视频点击
     */
    public static void videoEvent(String videoText, PageBean pageBean) {
        EventBean eventBean = new EventBean();
        // Id and name are those of CommunityClickEvent.VIDEO.
        eventBean.setEvent_id("ABM_31");
        eventBean.setEvent_name("Anniversary_Video");
        // Only this method gives the button bean a second argument, the caller's video text.
        BpBtnClkBean bpBtnClkBean = new BpBtnClkBean("视频", videoText);
        BPEventManager.getInstance().sendEventToDb(eventBean, pageBean, bpBtnClkBean);
    }

    /**
     * 条幅广告埋点
     */
    public static void bannerEvent(PageBean pageBean) {
        EventBean eventBean = new EventBean();
        // Id and name are those of CommunityClickEvent.BIRTHDAY, not CommunityClickEvent.BANNER.
        eventBean.setEvent_id("ABM_32");
        eventBean.setEvent_name("Anniversary_Birthday");
        BpBtnClkBean bpBtnClkBean = new BpBtnClkBean("一起为ABM庆生吧");
        BPEventManager.getInstance().sendEventToDb(eventBean, pageBean, bpBtnClkBean);
    }

    /**
     * 城市热度排行埋点
     */
    public static void cityHotEvent(PageBean pageBean) {
        EventBean eventBean = new EventBean();
        // Id and name are those of CommunityClickEvent.CITY_TOP.
        eventBean.setEvent_id("ABM_33");
        eventBean.setEvent_name("Anniversary_CityTop");
        BpBtnClkBean bpBtnClkBean = new BpBtnClkBean("城市热度排行榜");
        BPEventManager.getInstance().sendEventToDb(eventBean, pageBean, bpBtnClkBean);
    }

    /**
     * SEC排行埋点
     */
    public static void secTopEvent(PageBean pageBean) {
        EventBean eventBean = new EventBean();
        // Id and name are those of CommunityClickEvent.SEC_TOP.
        eventBean.setEvent_id("ABM_34");
        eventBean.setEvent_name("Anniversary_SECTop");
        BpBtnClkBean bpBtnClkBean = new BpBtnClkBean("SEC大区排行榜");
        BPEventManager.getInstance().sendEventToDb(eventBean, pageBean, bpBtnClkBean);
    }

    /**
     * 发布故事埋点
     */
    public static void releaseEvent(PageBean pageBean) {
        EventBean eventBean = new EventBean();
        // Id and name are those of CommunityClickEvent.RELEASE.
        eventBean.setEvent_id("ABM_41");
        eventBean.setEvent_name("Anniversary_Release");
        BpBtnClkBean bpBtnClkBean = new BpBtnClkBean("周年庆发布故事");
        BPEventManager.getInstance().sendEventToDb(eventBean, pageBean, bpBtnClkBean);
    }

    /**
     * 周年庆通栏入口埋点
     */
    public static void znqEnterEvent() {
        EventBean eventBean = new EventBean();
        // Id and name are those of CommunityClickEvent.ANNIVERSARY.
        eventBean.setEvent_id("ABM_29");
        eventBean.setEvent_name("Anniversary");
        BpBtnClkBean bpBtnClkBean = new BpBtnClkBean("周年庆通栏入口");
        // Sent with no page data, since this method takes none.
        BPEventManager.getInstance().sendEventToDb(eventBean, null, bpBtnClkBean);
    }
}
