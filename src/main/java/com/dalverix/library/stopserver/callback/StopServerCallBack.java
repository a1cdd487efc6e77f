/*
 * Callback with one method for the server going down and one for it coming back.
 */
package com.dalverix.library.stopserver.callback;

public interface StopServerCallBack {

    //停服了
    public void tingFu();
    //开服了
    public void kaiFu();
}
