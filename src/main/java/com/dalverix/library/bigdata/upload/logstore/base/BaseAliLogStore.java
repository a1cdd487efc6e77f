/*
 * Fills the fields shared by every log entry and leaves the upload to subclasses. The app name
 * from ACGAppProduct.current() is always set. User id and token are set only when the manager's
 * intercept returns a user. Unique id and event type come from the builder's attribute object when
 * it has an event. The builder's attribute string is added when it is not empty.
 */
package com.dalverix.library.bigdata.upload.logstore.base;

import android.text.TextUtils;

import com.dalverix.library.bigdata.buriedpoint.bean.BpUserBean;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.upload.AliLogManager;
import com.dalverix.library.bigdata.upload.builder.base.BaseBuilder;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.aliyun.sls.android.producer.Log;

/**
 * description:阿里日志服务的基类
 */

public abstract class BaseAliLogStore {

    private static final String TAG = BaseAliLogStore.class.getSimpleName();

    /**
     * The builder must not be null. Optional parts that are missing are skipped without error, so
     * the shortest entry holds only app_id.
     */
    protected Log commonLog(BaseBuilder builder) {
        Log log = new Log();
        log.putContent(COMMON_LOG_PARAM_KEY.APP_ID, ACGAppProduct.current().getAppName());

        // With no user, the user_id and token keys are left out rather than written empty.
        BpUserBean user = AliLogManager.sInstance.getIntercept().getUser();
        if (user != null) {
            log.putContent(COMMON_LOG_PARAM_KEY.USER_ID, user.getUser_id());
            log.putContent(COMMON_LOG_PARAM_KEY.TOKEN, user.getToken());
        }

        // Both the attribute object and its event are checked for null before the event fields are
        // read.
        if (builder.getAttribute() != null) {
            EventBean event = builder.getAttribute().getEvent();
            if (event != null) {
                log.putContent(COMMON_LOG_PARAM_KEY.UNIQUE_ID, event.getUnique_id());
                log.putContent(COMMON_LOG_PARAM_KEY.EVENT_TYPE, event.getEvent_type());
            }
        }

        // A null or empty attribute string adds no attribute key.
        if (!TextUtils.isEmpty(builder.attribute)) {
            log.putContent(COMMON_LOG_PARAM_KEY.ATTRIBUTE, builder.attribute);
        }
        return log;
    }

    /**
     * Holds the key names written into each Log. Interface fields are implicitly static final
     * constants.
     */
    interface COMMON_LOG_PARAM_KEY {
        String APP_ID = "app_id";
        String UNIQUE_ID = "unique_id";
        String USER_ID = "user_id";
        String TOKEN = "token";
        String EVENT_TYPE = "event_type";
        String ATTRIBUTE = "attribute";
    }
}
