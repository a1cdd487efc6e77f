package com.dt.abm.model;

/**
 * The grey-release app config as saved in the app config SP: the config file's url and its content.
 */
public class SpAppConfigBean {

    private String configUrl;
    private AppConfigEntity configData;

    public String getConfigUrl() {
        return configUrl;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public AppConfigEntity getConfigData() {
        return configData;
    }

    public void setConfigData(AppConfigEntity configData) {
        this.configData = configData;
    }
}
