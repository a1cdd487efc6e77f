/*
 * OkHttp Dns that asks DnsManager first and uses the system resolver only when DnsManager returns
 * null; an empty list is returned as is.
 */
package com.dalverix.library.network;

import com.dalverix.library.network.manager.DnsManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class ACGDns implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> inetAddresses = DnsManager.getInstance().getIps(hostname);
        // 如果没有httpDns服务获取不到，采用本地的dns服务解析
        if (inetAddresses == null) {
            return Dns.SYSTEM.lookup(hostname);
        }
        return inetAddresses;
    }
}
