/*
 * Represents one log record built through the nested Builder and uploads it through the SLS client
 * held by AliLogManager. The Builder gathers request, error, Weex and free-form fields behind
 * synchronized setters; AliLogStore copies them once at construction, and d, i, w or e turns them
 * into an SLS Log at that level. Each record carries a common set of app, device, network, user
 * and location fields, then fields chosen by the log type, then the caller's extra map.
 * AliLogManager.init must have run, because the upload reads its static instance directly.
 */
package com.dalverix.library.logcollect.plate_cloud;

import android.app.Application;
import android.text.TextUtils;

import com.dalverix.library.core.util.ACGDeviceUtils;
import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.PackageUtil;
import com.dalverix.library.logcollect.utils.NetworkUtil;
import com.aliyun.sls.android.producer.Log;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AliLogStore {

    private String platformType;
    private String logType;
    private String httpCode;
    private String errorCode;
    private String errorMsg;
    private String requestHost;
    private String url;
    private String params;
    private String header;
    private String method;
    private String keyword;
    private String content;
    private String weexMid;
    private String weexUrl;
    private String weexProcess;
    private long requestTime;
    private boolean failIsAddDb;
    private ConcurrentHashMap<String, String> others;

    public AliLogStore(Builder builder) {
        platformType = builder.platformType;
        logType = builder.logType;
        httpCode = builder.httpCode;
        errorCode = builder.errorCode;
        errorMsg = builder.errorMsg;
        requestHost = builder.requestHost;
        url = builder.url;
        method = builder.method;
        keyword = builder.keyword;
        content = builder.content;
        params = builder.params;
        header = builder.header;
        // The Weex process trail is captured as a string here, so steps added to the builder
        // afterwards do not reach this record.
        weexProcess = builder.weexProcess.toString();
        weexUrl = builder.weexUrl;
        weexMid = builder.weexMid;
        // The extras map is shared with the builder rather than copied.
        others = builder.others;
        requestTime = builder.requestTime;
        failIsAddDb = builder.failIsAddDb;
    }

    public interface REQUEST_METHOD {
        String GET = "GET";
        String POST = "POST";
        String PUT = "PUT";
        String DELETE = "DELETE";
    }

    /**
     * These values match the literals asyncUploadLog compares against; NETWORK_NATIVE and
     * TYPE_NETWORK are both "network", so either selects the network field set.
     */
    public interface LOG_TYPE {
        String TYPE_PERFORMANCE = "performance";
        String TYPE_LOGIC = "logic";
        String TYPE_NETWORK = "network";
        String TYPE_BUSINESS = "business";

        String NETWORK_NATIVE = "network";
        String NETWORK_WEEX = "network-weex";
        String NETWORK_FLUTTER = "network-flutter";
        String BUSINESS_NATIVE = "business-native";
        String BUSINESS_WEEX = "business-weex";
        String BUSINESS_FLUTTER = "business-flutter";
        String LOADFLOW_WEEX = "loadFlow-weex";
        String CONTAINER_NATIVE = "container-native";
    }

    /**
     * The four level methods differ only in the string written to logLevel.
     */
    public void d() {
        asyncUploadLog("DEBUG");
    }

    public void i() {
        asyncUploadLog("INFO");
    }

    public void w() {
        asyncUploadLog("WARN");
    }

    public void e() {
        asyncUploadLog("ERROR");
    }

    /**
     * Builds the record on the calling thread; the empty-value defaults below ("native", "-", "0",
     * "-1") keep each common field present in every record.
     */
    private void asyncUploadLog(String level) {
        // The gap between this time and the moment just before addLog is reported as methodDur, in
        // milliseconds, covering field collection.
        long startTime = System.currentTimeMillis();
        Application application = Utils.getApp();
        Log log = new Log();
        log.putContent("agentType", "0");
        log.putContent("platformType", TextUtils.isEmpty(platformType) ? "native" : platformType);
        log.putContent("appId", AliLogHelper.getAppName(application));
        log.putContent("appVersion", AliLogHelper.getVersionName(application));
        log.putContent("carrierName", NetworkUtil.getCarrierName(application));
        log.putContent("netType", NetworkUtil.getNetType(application));
        log.putContent("isVPNOn", NetworkUtil.checkVpn(application) ? "1" : "0");
        log.putContent("deviceVersion", AliLogHelper.getDeviceVersion());
        log.putContent("deviceName", AliLogHelper.getDeviceName());
        log.putContent("deviceType", AliLogHelper.getDeviceType());
        log.putContent("appInstallTime", PackageUtil.getFirstInstallTime(application));
        log.putContent("logTime", TimeUtils.millis2String(System.currentTimeMillis()));
        log.putContent("logType", TextUtils.isEmpty(logType) ? "-" : logType);
        log.putContent("logLevel", level);
        // Throws NullPointerException if init has not run or was given a null INetLevel; an empty
        // user id is logged as "-1".
        String userId = AliLogManager.sInstance.getINetLevel().getUserId();
        log.putContent("idCode", TextUtils.isEmpty(userId) ? "-1" : userId);
        log.putContent("deviceId", ACGDeviceUtils.getDeviceId());
        log.putContent("country", AliLogManager.getCountry() == null ? "-" : AliLogManager.getCountry());
        log.putContent("province", AliLogManager.getProvince() == null ? "-" : AliLogManager.getProvince());
        log.putContent("city", AliLogManager.getCity() == null ? "-" : AliLogManager.getCity());
        log.putContent("keyword", TextUtils.isEmpty(keyword) ? "-" : keyword);
        log.putContent("content", TextUtils.isEmpty(content) ? "-" : content);
        log.putContent("channel", TenantAndChannelUtils.getChannel());

        // Only business-weex records get mid, url and process, passed through even when empty; the
        // three network types and business-native get request fields with "0" or "-" defaults; any
        // other type gets neither set.
        if (TextUtils.equals(logType, "business-weex")) {
            log.putContent("mid", weexMid);
            log.putContent("url", weexUrl);
            log.putContent("process", weexProcess);
        } else if (TextUtils.equals(logType, "network") || TextUtils.equals(logType, "network-weex") || TextUtils.equals(logType, "network-flutter") ||
                TextUtils.equals(logType, "business-native")) {
            log.putContent("errorCode", TextUtils.isEmpty(errorCode) ? "0" : errorCode);
            log.putContent("errorMsg", TextUtils.isEmpty(errorMsg) ? "-" : errorMsg);
            log.putContent("requestHost", TextUtils.isEmpty(requestHost) ? "-" : requestHost);
            log.putContent("requestUrl", TextUtils.isEmpty(url) ? "-" : url);
            log.putContent("method", TextUtils.isEmpty(method) ? "-" : method);
            log.putContent("header", TextUtils.isEmpty(header) ? "-" : header);
            log.putContent("params", TextUtils.isEmpty(params) ? "-" : params);
        }

        // Unlike the other request fields, httpCode is left out rather than defaulted when empty.
        if (!TextUtils.isEmpty(httpCode)) {
            log.putContent("httpCode", httpCode);
        }

        // requestTime is always written, as "0" when the builder never set it.
        log.putContent("requestTime", String.valueOf(requestTime));

        // 添加 Map类型的字段
        if (others != null && others.size() > 0) {
            // Extra entries are added after all standard fields, with the caller's keys as given.
            Set<Map.Entry<String, String>> entries = others.entrySet();
            for (Map.Entry<String, String> stringStringEntry : entries) {
                log.putContent(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }
        // 写上本次大数据采集的耗时
        long methodDur = System.currentTimeMillis() - startTime;
        log.putContent("methodDur", String.valueOf(methodDur));
        // getClient creates the producer client on demand if the constructor's attempt failed, and
        // throws IllegalStateException if it still cannot.
        AliLogManager.sInstance.getClient().addLog(log);
    }

    /**
     * Setters are synchronized on the builder so several threads can fill one builder; most return
     * the builder for chaining, but setRequestTime, setWeexMid and setPlatformType return void.
     */
    public static class Builder {

        public boolean isFailIsAddDb() {
            return failIsAddDb;
        }

        public synchronized Builder setFailIsAddDb(boolean failIsAddDb) {
            this.failIsAddDb = failIsAddDb;
            return this;
        }

        private String platformType;
        private String logType;
        private String httpCode;
        private String errorCode;
        private String errorMsg;
        private String requestHost;
        private String url;
        private String method;
        private String keyword;
        private String content;
        private String params;
        private String header;
        private long requestTime;
        private boolean failIsAddDb;
        //weex使用到的加载流转字段
        private String weexMid;
        private String weexUrl;
        /**
         * Starts empty, so a record built without any added step carries an empty process string.
         */
        private StringBuilder weexProcess = new StringBuilder();

        private ConcurrentHashMap<String, String> others = null;

        public long getRequestTime() {
            return requestTime;
        }

        public synchronized void setRequestTime(long requestTime) {
            this.requestTime = requestTime;
        }

        public synchronized Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public synchronized Builder setHeader(String header) {
            this.header = header;
            return this;
        }

        public synchronized Builder setWeexUrl(String weexUrl) {
            this.weexUrl = weexUrl;
            return this;
        }

        public synchronized void setWeexMid(String weexMid) {
            this.weexMid = weexMid;
        }

        //设置Weex流转环节
        private int indexProcess = 1;

        /**
         * Appends a numbered step, counting from 1 per builder: calling it with "load" then
         * "render" gives "<1.load>\n<2.render>\n".
         */
        public synchronized Builder addProcessWithWeex(String process) {
            weexProcess.append("<").append(indexProcess).append(".").append(process).append(">").append("\n");
            indexProcess++;
            return this;
        }

        public synchronized String getPlatformType() {
            return platformType;
        }

        public synchronized void setPlatformType(String platformType) {
            this.platformType = platformType;
        }

        public synchronized Builder setLogType(String logType) {
            this.logType = logType;
            return this;
        }

        public synchronized Builder setHttpCode(String httpCode) {
            this.httpCode = httpCode;
            return this;
        }

        public synchronized Builder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public synchronized Builder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public synchronized Builder setRequestHost(String requestHost) {
            this.requestHost = requestHost;
            return this;
        }

        public synchronized Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public synchronized Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public synchronized Builder setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public synchronized Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * A ConcurrentHashMap is stored by reference with all its entries kept; any other map is
         * copied into a new ConcurrentHashMap, skipping entries whose value EmptyUtil.isNotEmpty
         * rejects. An accepted map replaces earlier extras instead of merging, and a map
         * EmptyUtil.isNotEmpty rejects leaves them unchanged.
         */
        public synchronized Builder setOther(Map<String, String> map) {
            if (EmptyUtil.isNotEmpty(map)) {
                if (map instanceof ConcurrentHashMap) {
                    this.others = (ConcurrentHashMap<String, String>) map;
                } else {
                    others = new ConcurrentHashMap<>();
                    Set<String> keys = map.keySet();
                    for (String key : keys) {
                        String value = map.get(key);
                        if (!EmptyUtil.isNotEmpty(value)) continue;
                        others.put(key, value);
                    }
                }
            }
            return this;
        }

        public Map<String, String> getOthers() {
            return others;
        }

        /**
         * Each call makes a new AliLogStore from the builder's current values, so one builder can
         * yield several records that share its extras map.
         */
        public AliLogStore build() {
            return new AliLogStore(this);
        }
    }
}
