/*
 * Holds the options the host passes to the resource library: a log switch, a debug flag, the host
 * package name and a user-data intercept. Callers fill a Builder and call build, and
 * LibResourceManager.init copies the values out.
 */
package com.bravolin.resources;

import com.bravolin.resources.intercept.ResourceIntercept;

/**
 * 需要从宿主设置进来的属性放在这类中
 */
public class InitLibResourceConfig {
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

    /**
     * Private, so instances come only from Builder.build.
     */
    private InitLibResourceConfig() {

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

    /**
     * Each setter returns this, so calls can be chained.
     */
    public static class Builder {
        private boolean isLogSwitch;
        private boolean isDebug;
        private String appPkg;
        private ResourceIntercept intercept;

        public Builder setLogSwitch(boolean logSwitch) {
            isLogSwitch = logSwitch;
            return this;
        }

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setAppPkg(String appPkg) {
            this.appPkg = appPkg;
            return this;
        }

        public Builder setIntercept(ResourceIntercept intercept) {
            this.intercept = intercept;
            return this;
        }

        /**
         * Copies the builder's current values into a new config; options never set stay false or
         * null, and later setter calls do not change configs already built.
         */
        public InitLibResourceConfig build() {
            InitLibResourceConfig config = new InitLibResourceConfig();
            config.isLogSwitch = isLogSwitch;
            config.isDebug = isDebug;
            config.appPkg = appPkg;
            config.intercept = intercept;
            return config;
        }
    }
}
