/*
 * Builds exposure and page-duration tracking records and sends them through AliLogManager, each
 * wrapped in a PvBuilder. Single exposures go to sendLogToExp, batches of exposures to
 * sendLogGroupToExp, and durations to sendLogToPv. Exposure attributes come from
 * ExposureEventFactory and duration attributes from DurEventFactory, and a null result from either
 * means that record is not sent. Weex beans get event type "exp" and page type "weex" before
 * taking the normal exposure path. A page duration is computed from two timestamps and sent only
 * for a positive span, and unless told to skip the check, only when the given Activity is on top
 * of UIStackHelper's stack.
 */
package com.dalverix.library.bigdata.upload.analyze;

import android.app.Activity;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageDurBean;
import com.dalverix.library.bigdata.buriedpoint.bean.weex.base.BaseWeexBean;
import com.dalverix.library.bigdata.buriedpoint.event.type.factory.DurEventFactory;
import com.dalverix.library.bigdata.buriedpoint.event.type.factory.ExposureEventFactory;
import com.dalverix.library.bigdata.buriedpoint.utils.BuriedPointLogger;
import com.dalverix.library.bigdata.upload.AliLogManager;
import com.dalverix.library.bigdata.upload.builder.PvBuilder;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>页面统计数据分析</p>
 */
public class PageSendAnalyze {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PageSendAnalyze sInstance;

    public static PageSendAnalyze getInstance() {
        if (sInstance == null) {
            synchronized (PageSendAnalyze.class) {
                if (sInstance == null) {
                    sInstance = new PageSendAnalyze();
                }
            }
        }
        return sInstance;
    }

    private PageSendAnalyze() {

    }

    /**
     * A missing event or page becomes a fresh bean; when present, the bean returned by getEvent or
     * getPage has its type overwritten, so any event type already set on it is replaced by "exp".
     */
    public void sendExpEventToWeex(BaseWeexBean baseBean) {
        EventBean eventBean = baseBean.getEvent() == null ? new EventBean() : baseBean.getEvent();
        eventBean.setEvent_type("exp");

        PageBean pageBean = baseBean.getPage() == null ? new PageBean() : baseBean.getPage();
        pageBean.setPage_type("weex");

        // Business is passed on only when EmptyUtil.isNotEmpty accepts it; otherwise the factory
        // gets null.
        Object business = null;
        if (EmptyUtil.isNotEmpty(baseBean.getBusiness())) {
            business = baseBean.getBusiness();
        }

        // Goes through the singleton, which is this same object, via the three-argument overload,
        // so oldPageBean and plugBean are null.
        PageSendAnalyze.getInstance().sendExpEventToOss(eventBean, pageBean, business);
    }

    public void sendExpEventToOss(EventBean eventBean, Object business) {
        sendExpEventToOss(eventBean, null, null, business, null);
    }

    public void sendExpEventToOss(EventBean eventBean, PageBean pageBean, Object business) {
        sendExpEventToOss(eventBean, pageBean, null, business, null);
    }

    /**
     * 发送曝光埋点
     *
     * @param eventBean   事件bean
     * @param pageBean    页面bean
     * @param oldPageBean old页面bean
     * @param business    业务埋点用
     */
    public void sendExpEventToOss(EventBean eventBean, PageBean pageBean, OldPageBean oldPageBean, Object business) {
        sendExpEventToOss(eventBean, pageBean, oldPageBean, business, null);
    }

    /**
     * 发送曝光埋点
     *
     * @param eventBean   事件bean
     * @param pageBean    页面bean
     * @param oldPageBean old页面bean
     * @param business    业务埋点用
     * @param plugBean    附加数据
     */
    public void sendExpEventToOss(EventBean eventBean, PageBean pageBean, OldPageBean oldPageBean, Object business, Object plugBean) {
        // All single-exposure overloads end here; every argument, nulls included, goes to
        // ExposureEventFactory.
        BuriedPointLogger.e_big_event_type("EVENT_TYPE==>exp");
        AttributeBean attributeBean = ExposureEventFactory.getInstance().createEvent(eventBean, pageBean, oldPageBean, business, plugBean);
        if (attributeBean == null) {
            return;
        }
        PvBuilder builder = new PvBuilder();
        builder.setAttribute(attributeBean);
        AliLogManager.sendLogToExp(builder);
    }

    /**
     * Batch form: every item of dataList becomes its own exposure, sharing the same event, page,
     * old page and plug data.
     */
    public void sendExpEventToOssByGroup(EventBean eventBean, PageBean pageBean, List<Object> dataList) {
        sendExpEventToOssByGroup(eventBean, pageBean, null, dataList);
    }

    public void sendExpEventToOssByGroup(EventBean eventBean, PageBean pageBean, OldPageBean oldPageBean, List<Object> dataList) {
        sendExpEventToOssByGroup(eventBean, pageBean, oldPageBean, dataList, null);
    }

    public void sendExpEventToOssByGroup(EventBean eventBean, PageBean pageBean, OldPageBean oldPageBean, List<Object> dataList, Object plugBean) {
        BuriedPointLogger.e_big_event_type("EVENT_TYPE==>exp==>LogGroup");
        // When EmptyUtil.isEmpty reports the list empty, nothing is sent, not even an empty group.
        if (EmptyUtil.isEmpty(dataList)) {
            return;
        }
        int size = dataList.size();
        List<PvBuilder> groupList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Each item is passed as the business payload, and items whose factory result is null
            // are skipped; for example, 3 items with one null result give a group of 2. The group
            // is still sent if every item was skipped.
            AttributeBean attributeBean = ExposureEventFactory.getInstance().createEvent(eventBean, pageBean, oldPageBean, dataList.get(i), plugBean);
            if (attributeBean != null) {
                PvBuilder builder = new PvBuilder();
                builder.setAttribute(attributeBean);
                groupList.add(builder);
            }
        }
        AliLogManager.sendLogGroupToExp(groupList);
    }

    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>dur

    public void sendDurEventToOss(PageDurBean bean) {
        sendDurEventToOss(bean, null, null);
    }

    /**
     * Business goes in the third slot; oldPageBean stays null.
     */
    public void sendDurEventToOss(PageDurBean bean, Object business) {
        sendDurEventToOss(bean, null, business);
    }

    /**
     * 发送页面停留时间统计接口
     */
    public void sendDurEventToOss(PageDurBean bean, OldPageBean oldPageBean, Object business) {
        // A fresh EventBean on each call, so callers cannot pass event data for a duration record.
        EventBean eventBean = new EventBean();
        AttributeBean attributeBean = DurEventFactory.getInstance().createEvent(eventBean, bean, oldPageBean, business, null);
        if (attributeBean == null) {
            return;
        }
        PvBuilder builder = new PvBuilder();
        builder.setAttribute(attributeBean);
        // Durations go to the pv channel rather than the exposure one, with the fixed extra
        // arguments "", false and false.
        AliLogManager.sendLogToPv(builder, "", false, false);
    }

    /**
     * 发送页面停留时间
     *
     * @param activity  当前Activity
     * @param skipCheck 为true时直接发送，不比较栈顶Activity
     * @param nowTime   结束时间
     * @param startTime 开始时间
     * @param pageBean  页面PageBean
     * @param business  业务埋点用
     */
    public void postPageDurEvent(Activity activity, boolean skipCheck, long nowTime, long startTime, PageBean pageBean, Object business) {
        // Example: startTime 1000 and nowTime 4500 give dur 3500 and a send; equal times give dur
        // 0 and nothing is sent.
        long dur = nowTime - startTime;
        if (pageBean != null && startTime > 0 && nowTime > 0 && dur > 0) {
            try {
                // && binds tighter than ||, so this reads as skipCheck || (a top Activity exists
                // && its hashCode equals this one's). When skipCheck is true the stack is never
                // consulted.
                if (skipCheck || UIStackHelper.getInstance().getLastActivity() != null && activity.hashCode() == UIStackHelper.getInstance().getLastActivity().hashCode()) {
                    BuriedPointLogger.d_big_dur("页面：" + activity.getClass().getName() + ">>>停留时长：" + dur);
                    PageDurBean item = new PageDurBean(dur);
                    item.setPageBean(pageBean);
                    PageSendAnalyze.getInstance().sendDurEventToOss(item, business);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the full form with no business payload.
     */
    public void postPageDurEvent(Activity activity, boolean skipCheck, long nowTime, long startTime, PageBean pageBean) {
        postPageDurEvent(activity, skipCheck, nowTime, startTime, pageBean, null);
    }
}
