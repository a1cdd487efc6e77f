package com.dalverix.library.network.manager;

import android.text.TextUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP-DNS cache: hosts handed to setPreResolveHosts are resolved ahead, off the calling thread,
 * and their addresses kept. getIps/getIp answer only from that cache (null / "" for a host never
 * resolved), so callers fall back to the system DNS.
 */
public final class DnsManager {

    private static final DnsManager INSTANCE = new DnsManager();

    private final Map<String, List<InetAddress>> cache = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "DnsManager");
        t.setDaemon(true);
        return t;
    });

    private DnsManager() {
    }

    public static DnsManager getInstance() {
        return INSTANCE;
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
        if (hosts == null) {
            return;
        }
        for (String host : hosts) {
            if (TextUtils.isEmpty(host) || cache.containsKey(host)) {
                continue;
            }
            executor.execute(() -> {
                try {
                    InetAddress[] all = InetAddress.getAllByName(host);
                    List<InetAddress> list = new ArrayList<>();
                    for (InetAddress a : all) {
                        list.add(a);
                    }
                    if (!list.isEmpty()) {
                        cache.put(host, list);
                    }
                } catch (Exception e) {
                    // unresolved hosts stay out of the cache
                }
            });
        }
    }

    public List<InetAddress> getIps(String host) {
        List<InetAddress> list = cache.get(host);
        return list == null ? null : new ArrayList<>(list);
    }

    public String getIp(String host) {
        List<InetAddress> list = cache.get(host);
        return list == null || list.isEmpty() ? "" : list.get(0).getHostAddress();
    }
}
