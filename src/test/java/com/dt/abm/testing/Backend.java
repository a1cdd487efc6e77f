package com.dt.abm.testing;

import abmserver.AbmServer;
import abmserver.routes.NetworkRoutes;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.hostconfig.bean.HostConfigBean;

import java.io.IOException;

/**
 * Starts the backend stand-in (stubs/server) once, on 127.0.0.1 at a free port, and points the
 * app's own host setting at it: the host config it publishes (appResource/hosts_json) is stored and
 * applied the way HostConfigManager.fetchHostConfigFromNet does, so every "Domain-Name" host of the
 * app (gate, ucenter, api, weex-config, wap-*...) reaches the stand-in. Call it in each test's
 * set-up (after the Application is created): it re-points the host setting every time.
 */
public final class Backend {

    private static AbmServer server;

    private Backend() {
    }

    public static synchronized AbmServer start() {
        if (server == null) {
            try {
                server = new AbmServer().start();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        server.setDown(false);
        server.setStopped(false);
        String json = NetworkRoutes.hostConfig(server).toString();
        SPUtils.getInstance().put(HostConfigManager.KEY_HOST_CONFIG_FROM_SERVER, json);
        HostConfigManager.getInstance().syncHostMap(GsonUtils.fromJson(json, HostConfigBean.class));
        return server;
    }

    /** The running stand-in (start() first). */
    public static AbmServer server() {
        return server;
    }
}
