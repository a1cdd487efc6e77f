/*
 * Sends records to the event logstore in one of two modes, fixed by the constructor used. The
 * builder mode sends a single record, and the row mode sends a batch of cached rows. Each mode
 * fills only its own field and leaves the other null, so reportLog does nothing on a row instance
 * and reportLogGroup does nothing on a builder instance. Both report methods also return early
 * while CommParamManager.logIsCanUse() is false. Every log then goes through uploadLog to the
 * event log client.
 */
package com.dalverix.library.bigdata.upload.logstore;

import android.text.TextUtils;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.BpUserBean;
import com.dalverix.library.bigdata.buriedpoint.bean.table.EventTable;
import com.dalverix.library.bigdata.buriedpoint.event.gather.GatherClkEventAgent;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.bigdata.buriedpoint.utils.JsonUtil;
import com.dalverix.library.bigdata.upload.AliLogManager;
import com.dalverix.library.bigdata.upload.builder.EventBuilder;
import com.dalverix.library.bigdata.upload.logstore.base.BaseAliLogStore;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.aliyun.sls.android.producer.Log;

import java.util.List;

/**
 * description:阿里日志服务事件(Event)
 * Click records are first kept in the event table (GatherClkEventAgent), which hands them on in
 * batches; every other event goes to the event logstore at once. A batch of table rows is sent
 * through {@link #reportLogGroup()}.
 */
public final class AliLogStoreEvent extends BaseAliLogStore {

    private EventBuilder mBuilder;
    private List<EventTable> mRows;

    public AliLogStoreEvent(EventBuilder builder) {
        mBuilder = builder;
    }

    public AliLogStoreEvent(List<EventTable> rows) {
        mRows = rows;
    }

    public void reportLog() {
        // mBuilder is null on instances made from rows.
        if (!CommParamManager.logIsCanUse() || mBuilder == null) return;
        AttributeBean attr = mBuilder.getAttribute();
        // A Click is handed to GatherClkEventAgent with the shared Gson and is not uploaded here,
        // so it reaches the logstore later in a batch.
        if (attr != null && attr.getEvent() != null && "Click".equals(attr.getEvent().getEvent_type())) {
            GatherClkEventAgent.clickEvent(JsonUtil.getBpGson(), attr);
            return;
        }
        // commonLog, inherited from the base class, turns the builder into the outgoing log.
        uploadLog(commonLog(mBuilder));
    }

    public void reportLogGroup() {
        if (!CommParamManager.logIsCanUse() || EmptyUtil.isEmpty(mRows)) return;
        // The user is read once for the whole batch. This requires an intercept to be set on
        // AliLogManager.sInstance.
        BpUserBean user = AliLogManager.sInstance.getIntercept().getUser();
        for (EventTable row : mRows) {
            Log log = new Log();
            log.putContent("app_id", row.getApp_id());
            // A row's own value wins, and otherwise the current user's value is used. For example,
            // a row with a null user_id sent while user "u1" is signed in goes out as "u1". With
            // neither, no user fields are written.
            String userId = row.getUser_id() != null ? row.getUser_id() : user == null ? null : user.getUser_id();
            String token = row.getToken() != null ? row.getToken() : user == null ? null : user.getToken();
            if (userId != null) {
                log.putContent("user_id", userId);
                log.putContent("token", token);
            }
            log.putContent("unique_id", row.getUnique_id());
            // An empty event type defaults to "Click", matching the cached click rows.
            log.putContent("event_type", TextUtils.isEmpty(row.getEvent_type()) ? "Click" : row.getEvent_type());
            // The attribute key is left out entirely when the row holds no attribute text.
            if (!TextUtils.isEmpty(row.getAttribute())) {
                log.putContent("attribute", row.getAttribute());
            }
            uploadLog(log);
        }
    }

    private void uploadLog(Log log) {
        // Each log is added to the event logstore client one at a time.
        AliLogManager.sInstance.getEventLogLogClient().addLog(log);
    }
}
