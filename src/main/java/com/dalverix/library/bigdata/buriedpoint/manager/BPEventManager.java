package com.dalverix.library.bigdata.buriedpoint.manager;

import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;
import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.table.EventTable;
import com.dalverix.library.bigdata.buriedpoint.db.BuriedPointDaoManager;
import com.dalverix.library.bigdata.upload.AliLogManager;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.bigdata.upload.analyze.PageSendAnalyze;
import com.dalverix.library.bigdata.upload.builder.PvBuilder;
import com.dalverix.library.bigdata.upload.logstore.AliLogStoreEvent;
import com.google.gson.Gson;

import java.util.List;

/**
 * @Description : 管理所有的事件埋点上报
 */
public final class BPEventManager {

    /**
     * Double-checked locking: volatile makes the fully constructed instance visible to threads
     * that skip the synchronized block.
     */
    private static volatile BPEventManager sInstance;

    public static BPEventManager getInstance() {
        if (null == sInstance) {
            synchronized (BPEventManager.class) {
                if (null == sInstance) {
                    sInstance = new BPEventManager();
                }
            }
        }
        return sInstance;
    }

    private Gson mGson = new Gson();

    /**
     * Every send path checks this first, so a report count of zero or less turns all event
     * reporting off.
     */
    private boolean isNotNeedReport() {
        return (LibBuriedPointManager.getReportCount() <= 0);
    }

    /**
     * 用户主动发起的页面浏览事件
     *
     * @param pvBuilder     PageBuilder
     * @param attributeBean AttributeBean
     */
    public void sendBrowseEvent(PvBuilder pvBuilder, AttributeBean attributeBean) {
        sendBrowseEvent(pvBuilder, attributeBean, false);
    }

    /**
     * 用户主动发起的页面浏览事件
     *
     * @param pvBuilder       PageBuilder
     * @param attributeBean   AttributeBean
     * @param isDbRecordLevel 是否记录DB
     */
    public void sendBrowseEvent(PvBuilder pvBuilder, AttributeBean attributeBean, boolean isDbRecordLevel) {
        // The shorter overloads pass an empty extra and, when it is not given, isDbRecordLevel
        // false.
        sendBrowseEvent(pvBuilder, attributeBean, "", isDbRecordLevel);
    }

    /**
     * 用户主动发起的页面浏览事件
     *
     * @param pvBuilder       PageBuilder
     * @param attributeBean   AttributeBean
     * @param extra           扩展字段
     * @param isDbRecordLevel 是否记录DB
     */
    public void sendBrowseEvent(PvBuilder pvBuilder, AttributeBean attributeBean, String extra, boolean isDbRecordLevel) {
        //统计关闭也不上传
        if (isNotNeedReport()) {
            return;
        }
        // A null builder or attribute drops the event without any log.
        if (pvBuilder == null || attributeBean == null) {
            return;
        }
        // The attribute is written into the caller's builder, replacing any attribute it already
        // carried, before the builder is handed to AliLogManager.
        pvBuilder.setAttribute(attributeBean);
        AliLogManager.sendLogToPv(pvBuilder, extra, isDbRecordLevel);
    }

    /**
     * 直接记录到DB
     *
     * @param eventBean   EventBean
     * @param pageBean PageBean
     */
    public void sendEventToDb(EventBean eventBean, PageBean pageBean) {
        // The null literal resolves to the OldPageBean overload, because it is more specific than
        // Object. Either way, every extra ends up null.
        sendEventToDb(eventBean, pageBean, null);
    }

    /**
     * 直接记录到DB
     *
     * @param eventBean EventBean
     * @param pageBean  PageBean
     * @param business  业务数据
     */
    public void sendEventToDb(EventBean eventBean, PageBean pageBean, Object business) {
        sendEventToDb(eventBean, pageBean, business, null);
    }

    /**
     * 直接记录到DB
     *
     * @param eventBean   EventBean
     * @param pageBean    PageBean
     * @param oldPageBean 旧PageBean
     */
    public void sendEventToDb(EventBean eventBean, PageBean pageBean, OldPageBean oldPageBean) {
        sendEventToDb(eventBean, pageBean, oldPageBean, null, null);
    }

    /**
     * 直接记录到DB
     *
     * @param eventBean   EventBean
     * @param pageBean    PageBean
     * @param oldPageBean OldPageBean
     * @param business    业务数据
     */
    public void sendEventToDb(EventBean eventBean, PageBean pageBean, OldPageBean oldPageBean, Object business) {
        sendEventToDb(eventBean, pageBean, oldPageBean, business, null);
    }

    /**
     * 直接记录到DB
     *
     * @param eventBean EventBean
     * @param pageBean  PageBean
     * @param business  业务数据
     * @param other     其它数据
     */
    public void sendEventToDb(EventBean eventBean, PageBean pageBean, Object business, Object other) {
        sendEventToDb(eventBean, pageBean, null, business, other);
    }

    /**
     * 直接记录到DB
     * 不进行网络判断
     *
     * @param eventBean   EventBean
     * @param pageBean    PageBean
     * @param oldPageBean OldPageBean
     * @param business    业务数据
     * @param other       其它数据
     */
    public void sendEventToDb(EventBean eventBean, PageBean pageBean, OldPageBean oldPageBean,
                              Object business, Object other) {
        //统计关闭也不上传
        if (isNotNeedReport()) return;
        // This forwards to the same sendClkEventToOss call that sendClkEvent uses.
        EventSendAnalyze.getInstance().sendClkEventToOss(eventBean, pageBean, oldPageBean, business, other);
    }

    /**
     * 普通点击事件
     *
     * @param eventBean EventBean
     * @param pageBean  PageBean
     */
    public void sendClkEvent(EventBean eventBean, PageBean pageBean) {
        sendClkEvent(eventBean, pageBean, null);
    }

    /**
     * 普通点击事件
     *
     * @param eventBean EventBean
     * @param pageBean  PageBean
     * @param business  业务参数
     */
    public void sendClkEvent(EventBean eventBean, PageBean pageBean, Object business) {
        sendClkEvent(eventBean, pageBean, business, null);
    }

    /**
     * 普通点击事件
     *
     * @param eventBean EventBean
     * @param pageBean  PageBean
     * @param business  业务参数
     * @param other     其它参数
     */
    public void sendClkEvent(EventBean eventBean, PageBean pageBean,
                             Object business, Object other) {
        sendClkEvent(eventBean, pageBean, null, business, other);
    }

    /**
     * 普通点击事件
     *
     * @param eventBean   EventBean
     * @param pageBean    PageBean
     * @param oldPageBean OldPageBean
     * @param business    业务参数
     * @param other       其它参数
     */
    public void sendClkEvent(EventBean eventBean, PageBean pageBean, OldPageBean oldPageBean,
                             Object business, Object other) {
        //统计关闭也不上传
        if (isNotNeedReport()) return;
        EventSendAnalyze.getInstance().sendClkEventToOss(eventBean, pageBean, oldPageBean, business, other);
    }

    /**
     * 曝光埋点使用此接口（曝光特定用此接口），其他不建议使用
     *
     * @param eventBean EventBean
     * @param business  业务数据
     * @param pageBean  PageBaen
     */
    public void sendExposureEvent(EventBean eventBean, Object business, PageBean pageBean) {
        // Argument order here is event, business, page, unlike the click methods; other is passed
        // as null.
        sendExposureEvent(eventBean, business, null, pageBean);
    }

    /**
     * 曝光埋点
     *
     * @param eventBean EventBean
     * @param business  数据列表
     * @param other     其它的一些数据,根据业务来决定
     * @param pageBean  PageBean
     */
    public void sendExposureEvent(EventBean eventBean, Object business, Object other, PageBean pageBean) {
        sendExposureEvent(eventBean, business, other, pageBean, null);
    }

    /**
     * 曝光埋点
     *
     * @param eventBean   EventBean
     * @param business    数据列表
     * @param other       其它的一些数据,根据业务来决定
     * @param pageBean    PageBean
     * @param oldPageBean OldPageBean
     */
    public void sendExposureEvent(EventBean eventBean, Object business, Object other, PageBean pageBean, OldPageBean oldPageBean) {
        //统计关闭也不进行上传
        if (isNotNeedReport()) {
            return;
        }
        // Exposure events go through PageSendAnalyze, not EventSendAnalyze.
        PageSendAnalyze.getInstance().sendExpEventToOss(eventBean, pageBean, oldPageBean, business, other);
    }

    /**
     * 批量上报缓存的事件，上报后从缓存表删除（日志不可用时保留）
     *
     * @param uploadList 缓存表中的记录
     */
    public void reportEventByBatch(List<EventTable> uploadList) {
        if (isNotNeedReport() || !CommParamManager.logIsCanUse() || uploadList == null || uploadList.isEmpty()) {
            return;
        }
        new AliLogStoreEvent(uploadList).reportLogGroup();
        BuriedPointDaoManager.getInstance().deleteList(uploadList);
    }
}
