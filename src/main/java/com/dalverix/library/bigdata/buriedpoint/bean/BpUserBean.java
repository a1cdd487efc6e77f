/*
 * Plain Serializable holder of the user's id, token and session id. The getters and setters store
 * and return values with no checks, so any field may be null.
 */
package com.dalverix.library.bigdata.buriedpoint.bean;

import java.io.Serializable;

/**
 * The "user" node of a buried-point record, supplied by the host app's IBuriedPointIntercept.
 */
public class BpUserBean implements Serializable {

    private String user_id;
    private String token;
    private String session_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
