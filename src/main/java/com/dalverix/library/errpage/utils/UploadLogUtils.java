/*
 * Builds error-page log records and sends them through an AliLogStore builder on an AsyncTask
 * background thread. Every record carries the current user's idCode from ErrorPageManager, its
 * Base64 form, the error platform and a JSON map of ping results for five fixed hosts. The
 * positional overloads all funnel into the six-argument uploadLog, while the map-based overload
 * reads errorType, page and errorInfo from its map. If no ErrorPageUser is registered, nothing is
 * sent, and any exception inside a task is caught and printed, so a failed upload never reaches
 * the caller.
 */
package com.dalverix.library.errpage.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dalverix.library.errpage.entity.PingNetEntity;
import com.dalverix.library.errpage.interfaces.ErrorPageUser;
import com.dalverix.library.errpage.manager.ErrorPageManager;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.GsonUtil;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 上传日志util
 */
public class UploadLogUtils {

    /**
     * Shared instance, created by getInstance on first use.
     */
    private static UploadLogUtils mLogUtils;
    /**
     * Maps numeric error-type codes to their descriptions; codes outside "1" to "6" are not
     * present, so lookups for them return null.
     */
    private Map<String, String> errorTypeMap = new HashMap<String, String>() {{
        put("1", "无网络");
        put("2", "系统/服务异常");
        put("3", "网络超时");
        put("4", "服务限流");
        put("5", "SSL错误");
        put("6", "白屏");
    }};

    /**
     * Creates the instance when mLogUtils is still null and returns that same instance on later
     * calls.
     */
    public static UploadLogUtils getInstance(){
        if (mLogUtils == null){
            synchronized (UploadLogUtils.class){
                mLogUtils = new UploadLogUtils();
            }
        }
        return mLogUtils;
    }

    /**
     * Sends an empty trace id and an empty errorInfo; the empty errorInfo is then left out of the
     * record.
     */
    public void uploadLog(String errorType,String errorPlatform, String page){
        uploadLog(errorType,"",errorPlatform, page,"");
    }

    public void uploadLog(String errorType,String errorTraceId,String errorPlatform,String page){
        uploadLog(errorType,errorTraceId,errorPlatform, page,"");
    }

    /**
     * Passes no extra map, so only the standard keys are logged.
     */
    public void uploadLog(String errorType,String errorTraceId,String errorPlatform,String page,String errorInfo){
        uploadLog(errorType,errorTraceId,errorPlatform, page, errorInfo,null);
    }

    /**
     * All work, including the pings, happens inside the background task; the caller's extra
     * entries are written last, so they replace standard keys with the same name, such as page or
     * errorType.
     */
    public void uploadLog(String errorType,String errorTraceId, String errorPlatform,String page,String errorInfo,Map<String, String> map){
        // AsyncTask.execute runs the task on AsyncTask's default serial executor, so uploads run
        // one at a time off the calling thread.
        AsyncTask.execute(() ->{
            try {
                ErrorPageUser errorPageUser = ErrorPageManager.getInstance().getErrorPageUser();
                if (EmptyUtil.isEmpty(errorPageUser)){
                    return;
                }
                String idCode = errorPageUser.idCode();
                final AliLogStore.Builder builder = new AliLogStore.Builder();
                builder.setKeyword("AppPageErrorInfo");
                builder.setLogType("business-native");
                builder.setFailIsAddDb(true);
                Map<String, String> linkHashMap = new HashMap<>();
                linkHashMap.put("idCode", idCode);   //用户id

                // An empty page falls back to the class name of the top activity on the UI stack,
                // which is null when the stack holds none.
                if (EmptyUtil.isEmpty(page)){
                    linkHashMap.put("page", getPage());
                }else {
                    linkHashMap.put("page", page);  //页面路(类名)径
                }

                linkHashMap.put("errorType", errorType);   //错误类型
                if (EmptyUtil.isNotEmpty(errorInfo)){
                    linkHashMap.put("errorInfo", errorInfo);  //错误信息
                }

                linkHashMap.put("ERR-TRACE-ID", errorTraceId);  //错误追踪id
                linkHashMap.put("errorTypeDesc", getErrorTypeName(errorType));   //错误类型描述
                linkHashMap.put("encryptionCode", Base64Utils.encodeToString(idCode).trim());  //加密错误码
                // Only type "1", the no-network entry in errorTypeMap, marks the network as
                // unreachable ("0"); for example errorType "3" gives networkAccessible "1" and its
                // description from errorTypeMap.
                linkHashMap.put("networkAccessible", "1".equals(errorType) ? "0" : "1");  //网络是否可用
                linkHashMap.put("server", getPingInfo());  //各服务器ping结果
                linkHashMap.put("errorPlatform", errorPlatform);  //错误平台

                // Caller entries are copied last and overwrite any standard key of the same name.
                if (EmptyUtil.isNotEmpty(map)){
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        linkHashMap.put(entry.getKey(), entry.getValue());
                    }
                }
                builder.setOther(linkHashMap);
                builder.build().i();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 上传错误日志
     * @param errorPlatform  错误平台
     * @param map map参数:errorType  错误类型  NUll 为默认类型
     *                    errorInfo  错误提示内容
     *                    page 页面路由
     */
    public void uploadLog(String errorPlatform,Map<String, String> map){
        // Here errorType, page and errorInfo are all optional: without an errorType entry the
        // record has no errorType, errorTypeDesc or networkAccessible keys, and without a page
        // entry no page key is written at all.
        AsyncTask.execute(() ->{
            try {
                ErrorPageUser errorPageUser = ErrorPageManager.getInstance().getErrorPageUser();
                if (EmptyUtil.isEmpty(errorPageUser)){
                    return;
                }
                String idCode = errorPageUser.idCode();
                final AliLogStore.Builder builder = new AliLogStore.Builder();
                builder.setKeyword("AppPageErrorInfo");
                builder.setLogType("business-native");
                builder.setFailIsAddDb(true);

                Map<String, String> linkHashMap = new HashMap<>();
                linkHashMap.put("idCode", idCode);   //用户id
                linkHashMap.put("errorPlatform", errorPlatform);  //错误平台
                linkHashMap.put("server", getPingInfo());  //各服务器ping结果
                linkHashMap.put("encryptionCode", Base64Utils.encodeToString(idCode).trim());  //加密错误码
                if (EmptyUtil.isNotEmpty(map)){
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        // Keys and values are trimmed before matching; a null key or value throws
                        // here, and the catch below then drops the whole record.
                        String mapKey = entry.getKey().trim();
                        String mapValue = entry.getValue().trim();
                        switch (mapKey){
                            case "errorType":
                                if (EmptyUtil.isNotEmpty(mapValue)){
                                    linkHashMap.put(mapKey, mapValue);   //错误类型
                                    linkHashMap.put("errorTypeDesc", getErrorTypeName(mapValue));   //错误类型描述
                                    linkHashMap.put("networkAccessible", "1".equals(mapValue) ? "0" : "1");  //网络是否可用
                                }
                                break;
                            case "page":
                                // An empty page value is replaced by the top activity's class
                                // name.
                                if (EmptyUtil.isNotEmpty(mapValue)){
                                    linkHashMap.put(mapKey, mapValue);   //当前页面
                                }else {
                                    linkHashMap.put(mapKey, getPage());   //当前页面
                                }
                                break;
                            case "errorInfo":
                                if (EmptyUtil.isNotEmpty(mapValue)){
                                    linkHashMap.put(mapKey, mapValue);   //错误信息
                                }
                                break;
                            // Other keys are copied untrimmed under their original key, so they
                            // can overwrite idCode, server or the other standard entries.
                            default:
                                linkHashMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                builder.setOther(linkHashMap);
                builder.build().i();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * An empty or null type returns a fixed fallback description; other types are looked up in
     * errorTypeMap, so "5" gives its entry and "7" gives null.
     */
    private String getErrorTypeName(String errorType){
        if (TextUtils.isEmpty(errorType)){
            return "其他";
        }else {
            return errorTypeMap.get(errorType);
        }
    }

    private String getPage(){
        Activity stackActivity = UIStackHelper.getInstance().getLastActivity();
        return stackActivity == null ? null : stackActivity.getLocalClassName();
    }

    private String getPingInfo(){
        List<String> ipList = new ArrayList<>();
        ipList.add("www.baidu.com");
        ipList.add("www.taobao.com");
        ipList.add("gate.example");
        ipList.add("gate-aws.example");
        ipList.add("gate-tx-sd.example");
        Map<String, String> map = new HashMap<>();
        for (String ipParam : ipList){
            PingNetEntity pingNetEntity = new PingNetEntity(ipParam, 1, 1, new StringBuffer());
            PingNetEntity netEntity = PingUtils.ping(pingNetEntity);
            String netIp = "http://"+netEntity.getIp();
            if (netEntity.isResult()){
                map.put(netIp, netEntity.getPingTime());
            }else {
                map.put(netIp, "0");
            }
        }
        return GsonUtil.gsonToString(map);
    }

}
