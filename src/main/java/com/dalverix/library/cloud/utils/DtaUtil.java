/*
 * Sends business log entries. uploadLog fills an AliLogStore.Builder and hands it to
 * AliLogManager.sendLog.
 */
package com.dalverix.library.cloud.utils;

import com.dalverix.library.logcollect.plate_cloud.AliLogManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;

import java.util.Map;

public class DtaUtil {

    public static final String KEYWORD_CLOUD_DATA_INFO = "keyword_cloud_data_info";

    /**
     * The log type is fixed to business-native. msg becomes the keyword, and the map is attached
     * as the extra fields as given.
     */
    public static void uploadLog(Map<String,String> other,String msg){
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setLogType("business-native");
        builder.setKeyword(msg);
        builder.setOther(other);
        AliLogManager.sendLog(builder);
    }

}
