/*
 * Holds a user name and work number with chained setters that each return the same instance, for
 * example new ServerBean().setUserName(n).setWorkNo(w).
 */
package com.selmeria.chatlibrary.bean;

public class ServerBean {
    private String userName;
    private String workNo;

    public String getWorkNo() {
        return workNo;
    }

    public ServerBean setWorkNo(String workNo) {
        this.workNo = workNo;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public ServerBean setUserName(String userName) {
        this.userName = userName;
        return this;
    }
}
