/*
 * Static helpers that each report one app event to the remote log service. Every method fills an
 * AliLogStore.Builder with a fixed keyword naming the event and a log type, then adds fields or
 * content from its arguments. It then hands the builder to AliLogManager.sendLog. Only
 * sendLogTo9001 uses "business-native" and catches its own exceptions; the others use
 * "container-native". Only sendLogToNativeWebView moves its work to a worker thread, and the rest
 * run on the caller's thread.
 */
package com.bravolin.base.tools;

import androidx.fragment.app.Fragment;

import com.bravolin.base.utils.ThreadUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.logcollect.plate_cloud.AliLogManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * abm阿里云日志工具类
 */
public class AbmAliLogTools {

    /**
     * 到err_account 日志
     *
     * @param idCode    idCode
     * @param userLevel userLevel
     */
    public static void sendLogToErrAccount(long idCode, int userLevel) {
        // Both numbers are sent as decimal strings in the extra field map.
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("err_account");
        builder.setLogType("container-native");
        Map<String, String> otherMap = new HashMap<>();
        otherMap.put("idCode", String.valueOf(idCode));
        otherMap.put("userLevel", String.valueOf(userLevel));
        builder.setOther(otherMap);
        AliLogManager.sendLog(builder);
    }


    /**
     * scene is always put, even if null, while the other three fields are added only when
     * EmptyUtil finds them non-empty. fragments records just the count, so a map of 4 tabs gives
     * "4".
     */
    public static void sendLogToTabClkFail(long idCode, String scene, String startUrl, String refreshUrl, HashMap<Integer, Fragment> fragments) {
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("tab_clk_cut_fail");
        builder.setLogType("container-native");
        Map<String, String> otherMap = new HashMap<>();
        otherMap.put("idCode", String.valueOf(idCode));
        otherMap.put("scene", scene);
        if (EmptyUtil.isNotEmpty(startUrl)) {
            otherMap.put("nativeUrl", startUrl);
        }
        if (EmptyUtil.isNotEmpty(refreshUrl)) {
            otherMap.put("h5Url", refreshUrl);
        }
        if (EmptyUtil.isNotEmpty(fragments)) {
            otherMap.put("fragments", String.valueOf(fragments.size()));
        }

        builder.setOther(otherMap);
        AliLogManager.sendLog(builder);
    }


    public static void sendLogToNativeWebView(boolean isGray, boolean nativeWebViewSwitch, boolean dzhSwitchStatus, String fileConfigUrl) {
        // The arguments are captured by the lambda; ThreadUtil builds and sends the record off the
        // calling thread.
        ThreadUtil.runOnWorkThread(() -> {
            AliLogStore.Builder builder = new AliLogStore.Builder();
            builder.setKeyword("native_h5_open");
            builder.setLogType("container-native");
            Map<String, String> otherMap = new HashMap<>();
            otherMap.put("isGray", String.valueOf(isGray));
            otherMap.put("nativeWebViewSwitch", String.valueOf(nativeWebViewSwitch));
            otherMap.put("dzhSwitchStatus", String.valueOf(dzhSwitchStatus));
            otherMap.put("fileConfigUrl", fileConfigUrl);
            builder.setOther(otherMap);
            AliLogManager.sendLog(builder);
        });
    }

    public static void sendLogToOnNativeException(String action, String method, String msg) {
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("native_h5_onnative_method");
        builder.setLogType("container-native");
        Map<String, String> otherMap = new HashMap<>();
        otherMap.put("action", action);
        otherMap.put("method", method);
        otherMap.put("exception", msg);
        builder.setOther(otherMap);
        AliLogManager.sendLog(builder);
    }


    public static void sendLogToTitleBarPushException(String errorType, String options) {
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("native_h5_titlebar_push");
        builder.setLogType("container-native");
        Map<String, String> otherMap = new HashMap<>();
        otherMap.put("url", errorType);
        otherMap.put("param", options);
        builder.setOther(otherMap);
        AliLogManager.sendLog(builder);
    }

    public static void sendLogToX5OnCreate(String initUrl) {
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("native_h5_oncreate");
        builder.setLogType("container-native");
        Map<String, String> otherMap = new HashMap<>();
        otherMap.put("url", initUrl);
        builder.setOther(otherMap);
        AliLogManager.sendLog(builder);
    }

    /**
     * Records a failed business response with the request host and full URL, the HTTP status, part
     * of the body, and the entity's code and message.
     */
    public static void sendLogTo9001(Request request, Response response, BaseRespEntity baseResultEntity) {
        try {
            //连接阿里云log 提交日志到服务器
            AliLogStore.Builder builder = new AliLogStore.Builder();
            builder.setKeyword("user_err_9001");
            builder.setLogType("business-native");
            builder.setRequestHost(request.url().host());
            builder.setUrl(request.url().toString());
            builder.setHttpCode(String.valueOf(response.code()));
            // peekBody copies at most 1024 * 512 = 524,288 bytes without consuming the response,
            // so the caller can still read the body afterwards.
            builder.setContent(response.peekBody(1024 * 512).string());
            builder.setErrorCode(String.valueOf(baseResultEntity.getCode()));
            builder.setErrorMsg(baseResultEntity.getMsg());
            AliLogManager.sendLog(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends only the keyword and type with no extra fields, as sendLogToClearUserInfo below also
     * does.
     */
    public static void sendLogToMainTabOnEventMainThread() {
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("main_tab_on_event_main_thread");
        builder.setLogType("container-native");
        AliLogManager.sendLog(builder);
    }

    /**
     * The argument goes into the builder's content rather than the extra field map, as in
     * sendLogToOpenNotification.
     */
    public static void sendLogToCutBridge(String selected) {
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("cutBridge");
        builder.setLogType("container-native");
        builder.setContent(selected);
        AliLogManager.sendLog(builder);
    }

    public static void sendLogToClearUserInfo() {
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("clear_user_sp_info");
        builder.setLogType("container-native");
        AliLogManager.sendLog(builder);
    }

    public static void sendLogToOpenNotification(String action) {
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("err_open_notification");
        builder.setLogType("container-native");
        builder.setContent(action);
        AliLogManager.sendLog(builder);
    }
}
