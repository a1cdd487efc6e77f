/*
 * Stores an SLS error-log text as an EventTable row. It fills in the app name, the event type and
 * unique id from the optional event, and the user id and token from the optional user. The row is
 * inserted asynchronously through BuriedPointDaoManager.insertRx. Unlike the click path, it
 * neither counts rows nor starts an upload.
 */
package com.dalverix.library.bigdata.buriedpoint.event.gather;

import android.content.Context;

import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointContext;
import com.dalverix.library.bigdata.buriedpoint.bean.BpUserBean;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.table.EventTable;
import com.dalverix.library.bigdata.buriedpoint.db.BuriedPointDaoManager;
import com.dalverix.library.bigdata.upload.AliLogHelper;

public class GatherSlsErrEventAgent {

    /**
     * sls错误日志入库
     *
     * @param errStr 错误日志文本
     */
    public static void insertSlsLogToDb(String errStr, EventBean event, BpUserBean user) {
        // A null error text is dropped; an empty one is still stored.
        if (errStr == null) {
            return;
        }
        try {
            Context context = LibBuriedPointContext.getInstance().getContext();
            // Without the shared context the app name cannot be read, so the log is dropped.
            if (context == null) {
                return;
            }
            //入库
            EventTable eventTable = new EventTable();
            eventTable.setApp_id(AliLogHelper.getAppName(context));
            // The raw text is stored as the attribute, not Gson JSON.
            eventTable.setAttribute(errStr);
            if (event != null) {
                eventTable.setEvent_type(event.getEvent_type());
                eventTable.setUnique_id(event.getUnique_id());
            }
            if (user != null) {
                eventTable.setUser_id(user.getUser_id());
                eventTable.setToken(user.getToken());
            }
            // insertRx returns at once; an insert failure is only logged.
            BuriedPointDaoManager.getInstance().insertRx(eventTable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
