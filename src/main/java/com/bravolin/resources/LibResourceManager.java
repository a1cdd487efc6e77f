/*
 * Process-wide holder of the resource library's settings, created lazily with double-checked
 * locking on the volatile instance. Readers get false and null until init copies a config in.
 */
package com.bravolin.resources;

import com.bravolin.resources.intercept.ResourceIntercept;

public final class LibResourceManager {
    private static volatile LibResourceManager sInstance;

    /**
     * 是否开启日志
     */
    private boolean isLogSwitch;
    /**
     * 是否调试模式
     */
    private boolean isDebug;
    /**
     * 宿主包名
     */
    private String appPkg;
    /**
     * 资源位自定义拦截
     */
    private ResourceIntercept intercept;

    private LibResourceManager() {

    }

    public static LibResourceManager getInstance() {
        if (null == sInstance) {
            synchronized (LibResourceManager.class) {
                if (null == sInstance) {
                    sInstance = new LibResourceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null config is ignored and the earlier values are kept; a second call overwrites all four
     * fields, replacing the intercept with null if the new config has none.
     */
    public void init(InitLibResourceConfig config) {
        if (null != config) {
            isDebug = config.isDebug();
            isLogSwitch = config.isLogSwitch();
            appPkg = config.getAppPkg();
            intercept = config.getIntercept();
        }
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isLogSwitch() {
        return isLogSwitch;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public ResourceIntercept getIntercept() {
        return intercept;
    }
}
