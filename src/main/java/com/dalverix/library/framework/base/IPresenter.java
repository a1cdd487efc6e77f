/*
 * The contract for presenters: run an RxJava Observable request and deliver its result to an
 * INetCallBack, optionally choosing whether loading hides itself, and release work in onDestroy.
 */
package com.dalverix.library.framework.base;

import com.dalverix.library.framework.base.callback.INetCallBack;

import io.reactivex.Observable;

/**
 * The presenter side of the MVP pair.
 */
public interface IPresenter {

    <T> void loadNetData(Observable<T> observable, INetCallBack<T> callBack);

    <T> void loadNetData(Observable<T> observable, INetCallBack<T> callBack, boolean isAutoHideLoading);

    void onDestroy();
}
