package com.dalverix.library.bigdata.buriedpoint.bean;

/**
 * Business node of a login record: how the user signed in.
 */
public class LoginType {

    private int login_type;

    public LoginType(int login_type) {
        this.login_type = login_type;
    }

    public int getLogin_type() {
        return login_type;
    }
}
