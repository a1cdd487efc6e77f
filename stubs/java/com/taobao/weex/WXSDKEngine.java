// Stand-in for the Weex SDK (com.taobao.weex, not served). There is no JS engine here: the engine keeps
// the registry of the app's modules and components, which WXSDKInstance creates and calls by name.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.appfram.storage.WXStorageModule;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {

    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> sComponents = new HashMap<>();
    private static volatile boolean sInit;
    private static InitConfig sConfig;

    static {
        // the engine's own module the app reads (On_airStudioActivity) and pages write
        sModules.put("storage", WXStorageModule.class);
    }

    public static synchronized void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        sConfig = config;
        sInit = true;
    }

    public static boolean isInitialized() {
        return sInit;
    }

    static InitConfig getConfig() {
        return sConfig;
    }

    public static synchronized boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
        if (moduleName == null || moduleClass == null) {
            return false;
        }
        sModules.put(moduleName, moduleClass);
        return true;
    }

    public static synchronized boolean registerComponent(String type, Class<? extends WXComponent> clazz) {
        if (type == null || clazz == null) {
            return false;
        }
        sComponents.put(type, clazz);
        return true;
    }

    static synchronized Class<? extends WXModule> getModuleClass(String moduleName) {
        return sModules.get(moduleName);
    }

    static synchronized Class<? extends WXComponent> getComponentClass(String type) {
        return sComponents.get(type);
    }

    /** A module that is told when its page goes away. */
    public abstract static class DestroyableModule extends WXModule {
        public abstract void destroy();
    }
}
