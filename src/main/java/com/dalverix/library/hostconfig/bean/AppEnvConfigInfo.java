package com.dalverix.library.hostconfig.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The packaged assets/appConfig.json: which environment this build talks to, where its packaged
 * host config is, and the path of the Weex code on the weex-config host.
 */
public class AppEnvConfigInfo {
    /** 0 test, 1 dev, 2 pre-release, 3 production */
    @SerializedName("nativeEvnType")
    private int nativeEvnType = 3;
    @SerializedName("weexEvnType")
    private int weexEvnType = 3;
    @SerializedName("useCustomWeexUrl")
    private boolean useCustomWeexUrl;
    @SerializedName("hostConfigAssetsPath")
    private String hostConfigAssetsPath;
    @SerializedName("weexCodeHttpPath")
    private String weexCodeHttpPath;

    public int getNativeEvnType() {
        return nativeEvnType;
    }

    public int getWeexEvnType() {
        return weexEvnType;
    }

    public boolean isUseCustomWeexUrl() {
        return useCustomWeexUrl;
    }

    public String getHostConfigAssetsPath() {
        return hostConfigAssetsPath;
    }

    public String getWeexCodeHttpPath() {
        return weexCodeHttpPath;
    }
}
