/*
 * Subscriber that forwards results to the base callback handling, then disposes its upstream after
 * the first item or an error, so each subscription yields a single value. The handle is replaced
 * on every onSubscribe, which lets the same instance be subscribed again for later requests.
 */
package com.dt.abm.weex;

import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.base.impl.BaseSubscriber;
import com.dalverix.library.framework.utils.LogUtils;

import io.reactivex.disposables.Disposable;

class ConfigSubscribe<T> extends BaseSubscriber<T> {
    private Disposable mDisposable;
    public ConfigSubscribe(INetCallBack<T> mINetCallBack) {
        super(mINetCallBack);
    }
    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        // Kept so onNext and onError can cut the stream after the first result.
        mDisposable =d;
    }

    @Override
    public void onNext(T t) {
        super.onNext(t);
        // The null and isDisposed checks stop a second dispose after an earlier value or error has
        // already cleared the handle.
        if(mDisposable!=null&&!mDisposable.isDisposed()){
            mDisposable.dispose();
            mDisposable= null;
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if(mDisposable!=null&&!mDisposable.isDisposed()){
            mDisposable.dispose();
            mDisposable= null;
        }
        // Errors are logged after the base handling, so the callback runs first.
        LogUtils.d("WeexConfig", e.getMessage());
    }
}
