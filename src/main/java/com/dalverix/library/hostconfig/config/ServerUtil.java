package com.dalverix.library.hostconfig.config;

import com.dalverix.library.hostconfig.bean.AppEnvConfigInfo;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ResourceUtils;

/**
 * The environment this build talks to, as the packaged assets/appConfig.json sets it:
 * 0 test, 1 dev, 2 pre-release, 3 production (the default when the file says nothing).
 */
public final class ServerUtil {

    private static volatile ServerUtil instance;

    private final AppEnvConfigInfo info;

    private ServerUtil() {
        AppEnvConfigInfo read = null;
        try {
            read = GsonUtils.fromJson(ResourceUtils.readAssets2String("appConfig.json"), AppEnvConfigInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        info = read != null ? read : new AppEnvConfigInfo();
    }

    public static ServerUtil getInstance() {
        if (instance == null) {
            synchronized (ServerUtil.class) {
                if (instance == null) {
                    instance = new ServerUtil();
                }
            }
        }
        return instance;
    }

    public int getNativeEvnType() {
        return info.getNativeEvnType();
    }

    /**
     * "TEST", "DEV", "PRE" or "PROD".
     */
    public String getNativeEvnTypeString() {
        switch (getNativeEvnType()) {
            case 0:
                return "TEST";
            case 1:
                return "DEV";
            case 2:
                return "PRE";
            default:
                return "PROD";
        }
    }

    public int getWeexEvnType() {
        return info.getWeexEvnType();
    }

    /**
     * True when Weex pages load from the url the page names rather than the locally configured one.
     */
    public boolean isUseCustomWeexUrl() {
        return info.isUseCustomWeexUrl();
    }
}
