package com.dalverix.library.network.manager;

import okhttp3.Dispatcher;

/**
 * Owns the dispatcher of the shared OkHttp client, so callers can tell when no call is running.
 */
public final class NetworkIdleManager {

    private static final NetworkIdleManager INSTANCE = new NetworkIdleManager();

    private final Dispatcher dispatcher = new Dispatcher();

    private NetworkIdleManager() {
    }

    public static NetworkIdleManager getInstance() {
        return INSTANCE;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }
}
