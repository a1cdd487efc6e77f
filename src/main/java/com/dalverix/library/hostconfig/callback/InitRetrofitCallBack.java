package com.dalverix.library.hostconfig.callback;

/**
 * Given to LibHostConfig by the app; the host-config component calls nothing on it.
 */
public interface InitRetrofitCallBack {
}
