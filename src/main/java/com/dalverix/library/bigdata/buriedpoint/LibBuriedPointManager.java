/*
 * Holds process-wide tracking state in static fields: the debug flag, a user id and a session id.
 * init stores the debug flag and the application context, starts the upload manager with the given
 * intercept, and registers a helper that watches foreground and background switches. The session
 * id is built lazily on first request. It hashes the current time together with user, site and
 * device data.
 */
package com.dalverix.library.bigdata.buriedpoint;

import android.app.Application;

import com.dalverix.library.bigdata.buriedpoint.bean.BpUserBean;
import com.dalverix.library.bigdata.buriedpoint.helper.AppFrontBackHelper;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.bigdata.buriedpoint.utils.DeviceUtil;
import com.dalverix.library.bigdata.buriedpoint.utils.MD5Util;
import com.dalverix.library.bigdata.upload.AliLogManager;
import com.dalverix.library.bigdata.upload.interfaces.IBuriedPointIntercept;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.framework.utils.EmptyUtil;

public class LibBuriedPointManager {

    private static final int REPORT_COUNT = 1;
    private static boolean sDebug;
    private static int sReportCount = REPORT_COUNT;

    /**
     * 用户id
     */
    private static String sUserId = "";
    /**
     * 会话id
     */
    private static String sSessionId = "";

    public static void init(Application application, boolean isDebug, IBuriedPointIntercept intercept) {
        sDebug = isDebug;
        LibBuriedPointContext.getInstance().setContext(application);
        AliLogManager.init(application, intercept);
        regAppFrontBackHelper(application);
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static int getReportCount() {
        return sReportCount;
    }

    /**
     * Builds the session id only while it is still empty. If createSessionId returns early because
     * logging is unusable, the previous value is returned, and that value starts as an empty
     * string.
     */
    public static String getSessionId() {
        if (EmptyUtil.isEmpty(sSessionId)) {
            createSessionId();
        }
        return sSessionId;
    }

    public static String getUserId() {
        return sUserId;
    }

    /**
     * Reads the user through the upload manager's intercept and falls back to "0" when there is no
     * user. The user id is stored as a side effect, so getUserId stays empty until a session id
     * has been built. An exception is printed and leaves sSessionId unchanged.
     */
    public static void createSessionId() {
        try {
            if (!CommParamManager.logIsCanUse()) {
                return;
            }
            String userId = "0";
            //userId
            BpUserBean user = AliLogManager.sInstance.getIntercept().getUser();
            if (user != null) {
                userId = user.getUser_id();
            }
            sUserId = userId;
            StringBuffer buffer = new StringBuffer();
            // Parts are joined with no separator in a fixed order before hashing. A null user id
            // from the bean is appended as the text null.
            buffer.append(System.currentTimeMillis()).append(userId).append(ACGAppProduct.current().getSiteId()).append(DeviceUtil.getDeviceIdSp()).append("Android");
            sSessionId = MD5Util.getMD5ofStr(buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把App，Acitivty的前后台切换，或者锁屏，亮屏这类的信息封装成字段插入到log里。
     */
    private static void regAppFrontBackHelper(Application application) {
        AppFrontBackHelper helper = new AppFrontBackHelper();
        helper.register(application);
    }

    public static void checkAccountIsSafe() {
    }
}
