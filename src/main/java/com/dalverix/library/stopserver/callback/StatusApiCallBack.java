/*
 * Callback receiving either a decoded stop-server status bean or a bare failure.
 */
package com.dalverix.library.stopserver.callback;

import com.dalverix.library.stopserver.mvvm.data.StopServerBean;

public interface StatusApiCallBack {
    void succ(StopServerBean stopServerBean);

    void fail();
}
