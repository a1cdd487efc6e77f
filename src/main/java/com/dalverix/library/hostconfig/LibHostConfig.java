/*
 * Holds the library's host settings (a debug flag, a package name and two callbacks), which
 * callers can only read. Values are set through the nested Builder and copied into a new config by
 * build().
 */
package com.dalverix.library.hostconfig;

import com.dalverix.library.hostconfig.callback.CloudSpHostCallBack;
import com.dalverix.library.hostconfig.callback.InitRetrofitCallBack;

/**
 * @Description: 配置类
 */
public class LibHostConfig {

    private boolean debug;
    private String pkgName;
    private InitRetrofitCallBack callBack;
    private CloudSpHostCallBack hostCallBack;

    public boolean isDebug() {
        return debug;
    }

    public String getPkgName() {
        return pkgName;
    }

    public InitRetrofitCallBack getCallBack() {
        return callBack;
    }

    public CloudSpHostCallBack getHostCallBack() {
        return hostCallBack;
    }

    /**
     * Unset fields keep Java defaults, so a config built without any setter calls has debug false
     * and a null name and callbacks.
     */
    public static class Builder {
        boolean debug;
        String pkgName;
        InitRetrofitCallBack callBack;
        CloudSpHostCallBack hostCallBack;

        public Builder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setPkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        public Builder setInitRetrofitCallBack(InitRetrofitCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setCloudSpHostCallBack(CloudSpHostCallBack hostCallBack) {
            this.hostCallBack = hostCallBack;
            return this;
        }

        /**
         * Each call creates a fresh config from the builder's current values, so changing the
         * builder afterwards does not alter configs already built.
         */
        public LibHostConfig build() {
            LibHostConfig libHostConfig = new LibHostConfig();
            libHostConfig.debug = debug;
            libHostConfig.pkgName = pkgName;
            libHostConfig.callBack = callBack;
            libHostConfig.hostCallBack = hostCallBack;
            return libHostConfig;
        }
    }
}
