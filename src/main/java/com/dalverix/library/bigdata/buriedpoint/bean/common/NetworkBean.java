package com.dalverix.library.bigdata.buriedpoint.bean.common;

import com.blankj.utilcode.util.NetworkUtils;

import java.io.Serializable;

/**
 * The "network" node of a buried-point record: the connection type when the node was made
 * (NETWORK_WIFI, NETWORK_4G, ... as utilcode names them).
 */
public class NetworkBean implements Serializable {

    private String network_type;

    public NetworkBean() {
        try {
            network_type = NetworkUtils.getNetworkType().name();
        } catch (Exception e) {
            network_type = "NETWORK_UNKNOWN";
        }
    }

    public String getNetwork_type() {
        return network_type;
    }
}
