// Stand-in for the GeTui push SDK's alias-binding result (com.igexin.sdk.message): code "0" is success.
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {
    private String code;

    public BindAliasCmdMessage() {
        setAction(10010);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
