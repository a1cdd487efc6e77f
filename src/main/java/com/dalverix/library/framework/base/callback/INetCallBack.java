package com.dalverix.library.framework.base.callback;

/**
 * Result of one request, delivered by BaseSubscriber: onSuccess for code 0 (or a body without a
 * code), onFailed with the server message or a network error text otherwise.
 */
public interface INetCallBack<T> {

    void onSuccess(T response);

    void onFailed(String errorMsg, T response);

    /**
     * Kind of network failure: "1" no host/socket, "2" other, "3" timeout, "4" server busy (429),
     * "5" SSL.
     */
    default void onNetErrorType(String type) {
    }

    /**
     * A value read from the local cache before (or instead of) the network answer.
     */
    default void onCacheSuccess(T response) {
    }
}
