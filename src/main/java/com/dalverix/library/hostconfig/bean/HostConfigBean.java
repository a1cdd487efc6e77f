package com.dalverix.library.hostconfig.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * A host config (packaged, or fetched from appResource/hosts_json): the API hosts by key (gate,
 * ucenter, api, weex-config, ...) and the H5 hosts by key (wap-abm, static, ...).
 */
public class HostConfigBean {
    @SerializedName("hosts")
    private Map<String, String> hosts;
    @SerializedName("h5Hosts")
    private Map<String, String> h5Hosts;

    /**
     * Every host, API and H5, by key.
     */
    public Map<String, String> getAllHostMap() {
        Map<String, String> all = new HashMap<>();
        if (hosts != null) {
            all.putAll(hosts);
        }
        all.putAll(getH5HostMap());
        return all;
    }

    public Map<String, String> getH5HostMap() {
        return h5Hosts == null ? new HashMap<>() : new HashMap<>(h5Hosts);
    }
}
