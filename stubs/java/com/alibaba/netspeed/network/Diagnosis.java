// Stand-in for Alibaba's network diagnosis SDK (com.alibaba.netspeed, not served): it only keeps
// the app key, device and extension fields it is given; no diagnosis is run.
package com.alibaba.netspeed.network;

import java.util.HashMap;
import java.util.Map;

public final class Diagnosis {

    private static String appKey;
    private static String deviceId;
    private static final Map<String, String> EXTENSION = new HashMap<>();

    private Diagnosis() {
    }

    public static synchronized void init(String key, String device, String siteId, Map<String, String> extension) {
        appKey = key;
        deviceId = device;
        updateExtension(extension);
    }

    public static synchronized void updateExtension(Map<String, String> extension) {
        if (extension != null) {
            EXTENSION.putAll(extension);
        }
    }
}
