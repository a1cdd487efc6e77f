package com.dalverix.library.network;

import android.app.Application;

import com.dalverix.library.network.listener.OutParamsListener;

/**
 * Process-wide context of the network component: the application, the debug flag and the optional
 * supplier of outside parameters. RequestManager.with fills it before the client is built.
 */
public final class NetContext {

    private static final NetContext INSTANCE = new NetContext();

    private Application context;
    private boolean debug;
    private OutParamsListener outParamsListener;

    private NetContext() {
    }

    public static NetContext getInstance() {
        return INSTANCE;
    }

    public void setContext(Application context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    public Application getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setOutParamsListener(OutParamsListener outParamsListener) {
        this.outParamsListener = outParamsListener;
    }

    /**
     * Null until RequestManager.with was given a listener.
     */
    public OutParamsListener getOutParamClient() {
        return outParamsListener;
    }
}
