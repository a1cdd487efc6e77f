/*
 * Turns app lifecycle, click and login tracking calls into attribute beans and hands each one,
 * wrapped in an EventBuilder, to AliLogManager.sendLogToEvent. One shared instance maps a string
 * event type to the factory that builds its attributes, adds the caller's business payload and
 * sends it. Sending "startover" also creates a new session id first and starts the
 * HeartBeatManager schedule afterwards, while "quit" stops that schedule only when the caller asks
 * for it. Whenever a factory returns null, nothing is sent and the heartbeat state is left alone.
 */
package com.dalverix.library.bigdata.upload.analyze;

import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;
import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.LoginType;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.event.type.factory.ClkEventFactory;
import com.dalverix.library.bigdata.buriedpoint.event.type.factory.EnterEventFactory;
import com.dalverix.library.bigdata.buriedpoint.event.type.factory.ExitLoginEventFactory;
import com.dalverix.library.bigdata.buriedpoint.event.type.factory.HeartBeatEventFactory;
import com.dalverix.library.bigdata.buriedpoint.event.type.factory.LaunchEventFactory;
import com.dalverix.library.bigdata.buriedpoint.event.type.factory.LoginEventFactory;
import com.dalverix.library.bigdata.buriedpoint.event.type.factory.NoticeEventFactory;
import com.dalverix.library.bigdata.buriedpoint.event.type.factory.QuitEventFactory;
import com.dalverix.library.bigdata.buriedpoint.event.type.factory.StartOverEventFactory;
import com.dalverix.library.bigdata.buriedpoint.manager.HeartBeatManager;
import com.dalverix.library.bigdata.buriedpoint.utils.BuriedPointLogger;
import com.dalverix.library.bigdata.upload.AliLogManager;
import com.dalverix.library.bigdata.upload.builder.EventBuilder;

/**
 * <p>事件统计数据分析</p>
 */
public class EventSendAnalyze {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile EventSendAnalyze sInstance;

    /**
     * Lazily creates the one instance; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static EventSendAnalyze getInstance() {
        if (sInstance == null) {
            synchronized (EventSendAnalyze.class) {
                if (sInstance == null) {
                    sInstance = new EventSendAnalyze();
                }
            }
        }
        return sInstance;
    }

    private EventSendAnalyze() {

    }

    /**
     * Sends without a business payload, and with checkStopHeartBeat false, so a "quit" sent this
     * way leaves the heartbeat running.
     */
    public void sendEventToOss(String eventType) {
        sendEventToOss(eventType, false, null);
    }

    public void sendEventToOss(String eventType, Object business) {
        sendEventToOss(eventType, false, business);
    }

    /**
     * Builds the attributes for eventType, sends them, then starts or stops the heartbeat
     * depending on the type.
     */
    public void sendEventToOss(String eventType, boolean checkStopHeartBeat, Object business) {
        BuriedPointLogger.e_big_event_type("EVENT_TYPE==>" + eventType);
        AttributeBean attributeBean = null;
        // Matching is exact and case-sensitive: "App_Open" and "App_Closed" are capitalised while
        // the rest are lower case, and any other string, such as "Quit", leaves attributeBean null
        // so nothing is sent. A null eventType throws NullPointerException from the switch.
        switch (eventType) {
            case "power":
                attributeBean = NoticeEventFactory.getInstance().createEvent();
                break;
            case "beat":
                attributeBean = HeartBeatEventFactory.getInstance().createEvent();
                break;
            case "startover":
                // 需要先创建 session_id
                LibBuriedPointManager.createSessionId();
                attributeBean = StartOverEventFactory.getInstance().createEvent();
                break;
            case "enter":
                attributeBean = EnterEventFactory.getInstance().createEvent();
                break;
            case "quit":
                attributeBean = QuitEventFactory.getInstance().createEvent();
                break;
            case "exit":
                attributeBean = ExitLoginEventFactory.getInstance().createEvent();
                break;
            case "App_Open":
                // The same launch factory serves both cases, with true for App_Open and false for
                // App_Closed.
                attributeBean = LaunchEventFactory.getInstance(true).createEvent();
                break;
            case "App_Closed":
                attributeBean = LaunchEventFactory.getInstance(false).createEvent();
                break;
            default:
                break;
        }
        if (attributeBean != null) {
            // A null business keeps whatever the factory already put on the bean instead of
            // clearing it.
            if (business != null) {
                attributeBean.setBusiness(business);
            }
            EventBuilder builder = new EventBuilder();
            builder.setAttribute(attributeBean);
            AliLogManager.sendLogToEvent(builder);
            // Heartbeat control runs only after a bean was built and sent. If the startover
            // factory returns null the schedule is not started, though the session id has already
            // been created above.
            if ("startover".equals(eventType)) {
                // 进入轮询，发送心跳
                HeartBeatManager.getInstance().startSchedule();
            } else if ("quit".equals(eventType) && checkStopHeartBeat) {
                // 关闭轮询，停止发送心跳
                HeartBeatManager.getInstance().stopSchedule();
            }
        }
    }

    /**
     * 发送click统计接口
     *
     * @param eventBean 事件bean
     * @param business  业务埋点用
     */
    public void sendClkEventToOss(EventBean eventBean, Object business) {
        // Click without page or old-page data; those and plugBean are passed as null.
        sendClkEventToOss(eventBean, null, null, business, null);
    }

    public void sendClkEventToOss(EventBean eventBean, PageBean pageBean, Object business) {
        sendClkEventToOss(eventBean, pageBean, null, business, null);
    }

    /**
     * 发送click统计接口
     *
     * @param eventBean   事件bean
     * @param pageBean    页面bean
     * @param oldPageBean old页面bean
     * @param business    业务埋点用
     */
    public void sendClkEventToOss(EventBean eventBean, PageBean pageBean, OldPageBean oldPageBean, Object business) {
        sendClkEventToOss(eventBean, pageBean, oldPageBean, business, null);
    }

    /**
     * 发送click统计接口
     *
     * @param eventBean   事件bean
     * @param pageBean    页面bean
     * @param oldPageBean old页面bean
     * @param business    业务埋点用
     * @param plugBean    附加数据
     */
    public void sendClkEventToOss(EventBean eventBean, PageBean pageBean, OldPageBean oldPageBean, Object business, Object plugBean) {
        // Every click overload ends here; ClkEventFactory receives all five values, nulls
        // included, and a null result means the click is not sent.
        BuriedPointLogger.e_big_event_type("EVENT_TYPE==>Click");
        AttributeBean attributeBean = ClkEventFactory.getInstance().createEvent(eventBean, pageBean, oldPageBean, business, plugBean);
        if (attributeBean == null) {
            return;
        }
        EventBuilder builder = new EventBuilder();
        builder.setAttribute(attributeBean);
        AliLogManager.sendLogToEvent(builder);
    }

    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>login

    /**
     * 发送登录统计接口
     */
    public void sendLoginEventToOss(int type) {
        BuriedPointLogger.e_big_event_type("EVENT_TYPE==>login & loginType==>" + type);
        AttributeBean attributeBean = LoginEventFactory.getInstance().createEvent();
        if (attributeBean == null) {
            return;
        }
        // The LoginType wrapper replaces any business the factory set, so the numeric login type
        // is the only business payload of a login event.
        attributeBean.setBusiness(new LoginType(type));
        EventBuilder builder = new EventBuilder();
        builder.setAttribute(attributeBean);
        AliLogManager.sendLogToEvent(builder);
    }
}
