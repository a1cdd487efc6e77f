// Stand-in for the GeTui push SDK's tag-setting result (com.igexin.sdk.message): code "0" is success.
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    private String code;

    public SetTagCmdMessage() {
        setAction(10009);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
