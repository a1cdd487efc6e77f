// Stand-in for the GeTui push SDK's command-result message (com.igexin.sdk.message): action 10010
// is an alias binding, 10009 a tag setting.
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
