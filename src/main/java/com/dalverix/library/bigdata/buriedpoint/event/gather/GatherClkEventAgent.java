/*
 * Records a click event. It fills the AttributeBean with user, session, time, device and network
 * data plus click-specific event fields, turns it into Gson JSON in a new EventTable row, and
 * inserts that row on the calling thread. After a successful insert it counts the stored rows.
 * Once the count reaches the configured report count, it asks BatchUploadObserver to start an
 * upload. packCommonPro adds the app name, the version and the event's unique id to the row.
 */
package com.dalverix.library.bigdata.buriedpoint.event.gather;

import android.content.Context;

import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointContext;
import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;
import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.BpUserBean;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.common.DeviceBean;
import com.dalverix.library.bigdata.buriedpoint.bean.common.NetworkBean;
import com.dalverix.library.bigdata.buriedpoint.bean.common.TimeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.table.EventTable;
import com.dalverix.library.bigdata.buriedpoint.db.BuriedPointDaoManager;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.bigdata.buriedpoint.observe.BatchUploadObserver;
import com.dalverix.library.bigdata.upload.AliLogHelper;
import com.dalverix.library.bigdata.upload.AliLogManager;
import com.google.gson.Gson;

/**
 * 收集埋点事件
 * Desc : 点击事件统一入库处理
 */
final public class GatherClkEventAgent {

    /**
     * If the table is null or the shared context is not ready, the row's app fields stay unset,
     * but clickEvent still stores the row.
     */
    private static void packCommonPro(EventTable eventTable, EventBean eventBean) {
        if (eventTable != null) {
            Context context = LibBuriedPointContext.getInstance().getContext();
            if (context == null) {
                return;
            }
            //填充固定参数
            eventTable.setApp_id(AliLogHelper.getAppName(context));
            eventTable.setApp_version(AliLogHelper.getVersionName(context));
            //事件公共参数
            if (eventBean != null) {
                // This runs after clickEvent has set the event's unique id, so the row column
                // matches the value in the JSON.
                eventTable.setUnique_id(eventBean.getUnique_id());
            }
        }
    }

    /**
     * 点击事件入库，缓存数量达到上报条数时触发上报
     */
    public static void clickEvent(Gson gson, AttributeBean bean) {
        // Read once and used both as a precondition and as the upload threshold.
        int finalReportCount = LibBuriedPointManager.getReportCount();
        //缓存条件 审查
        if (gson == null || bean == null || finalReportCount <= 0) {
            return;
        }
        if (!CommParamManager.logIsCanUse()) {
            return;
        }
        try {
            // The user comes from the intercept set on AliLogManager. If getIntercept returns
            // null, the NullPointerException is caught below and the event is dropped.
            BpUserBean user = AliLogManager.sInstance.getIntercept().getUser();
            if (user != null) {
                // The session id is set before the user is attached to the bean, so it ends up in
                // the JSON.
                user.setSession_id(LibBuriedPointManager.getSessionId());
            }
            //事件公共参数
            if (bean.getEvent() != null) {
                bean.getEvent().setEvent_type("Click");
                bean.getEvent().setSpan_e_id(CommParamManager.getInstance().getSpanEId());
                bean.getEvent().setUnique_id(CommParamManager.getInstance().getUniqueId("Click", "0"));
            }
            TimeBean timeBean = CommParamManager.getInstance().getTimeBean();
            DeviceBean deviceBean = CommParamManager.getInstance().getDeviceInfo();
            NetworkBean networkBean = CommParamManager.getInstance().getNetworkInfo();
            bean.setUser(user);
            bean.setTime(timeBean);
            bean.setDevice(deviceBean);
            bean.setNetwork(networkBean);
            //入库
            EventTable eventTable = new EventTable();
            packCommonPro(eventTable, bean.getEvent());
            // Serialising comes after every setter, so the JSON holds the user, time, device and
            // network data.
            eventTable.setAttribute(gson.toJson(bean));
            long id = BuriedPointDaoManager.getInstance().insert(eventTable);
            // Only a positive row id counts as stored. For example, with a report count of 20, the
            // 20th insert gives a count of 20 and starts an upload, while at 19 nothing happens.
            if (id > 0) {
                long dbCount = BuriedPointDaoManager.getInstance().queryDbCount();
                if (dbCount >= finalReportCount) {
                    new BatchUploadObserver().notifyUpload();
                }
            }
        } catch (Exception e) {
            // Any failure, including an insert error, is printed and that event is lost.
            e.printStackTrace();
        }
    }
}
