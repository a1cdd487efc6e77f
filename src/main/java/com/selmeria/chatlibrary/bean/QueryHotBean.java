/*
 * Holds four query parameters, an app id, mode, maximum count and follow data, all as Strings.
 */
package com.selmeria.chatlibrary.bean;

public class QueryHotBean {
    private String appID;
    private String mode;
    /**
     * A count such as 10 is passed as "10" and is never parsed or range-checked here.
     */
    private String maxReturn;
    private String followData;

    public String getAppID() {
        return appID;
    }

    public QueryHotBean setAppID(String appID) {
        this.appID = appID;
        return this;
    }

    public String getMode() {
        return mode;
    }

    public QueryHotBean setMode(String mode) {
        this.mode = mode;
        return this;
    }

    public String getMaxReturn() {
        return maxReturn;
    }

    public QueryHotBean setMaxReturn(String maxReturn) {
        this.maxReturn = maxReturn;
        return this;
    }

    public String getFollowData() {
        return followData;
    }

    /**
     * Returns void, unlike the other setters, so followData must be set in a separate statement
     * after any chain.
     */
    public void setFollowData(String followData) {
        this.followData = followData;
    }
}
