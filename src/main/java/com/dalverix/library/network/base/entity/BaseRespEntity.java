package com.dalverix.library.network.base.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope every response is read through: code 0 means success, any other code carries a
 * message in msg (BaseSubscriber reads "code" and "msg" by these names).
 */
public class BaseRespEntity {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
