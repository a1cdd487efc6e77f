package com.dalverix.library.framework.base.callback;

/**
 * Callback for cache reads (BasePresenter.loadNetCacheData): only the answers a caller overrides
 * are acted on.
 */
public abstract class INetCacheCallBack<T> implements INetCallBack<T> {

    @Override
    public void onSuccess(T response) {
    }

    @Override
    public void onFailed(String errorMsg, T response) {
    }

    @Override
    public void onCacheSuccess(T response) {
    }
}
