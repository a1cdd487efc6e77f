/*
 * A presenter that subscribes RxJava observables on io threads and passes results through
 * BaseSubscriber to the caller's callback. Each subscription is handed to the view through
 * bindDisposable, so the view's own teardown disposes it. There are three loading modes: network
 * only, cache only, and cache plus network together. In the combined mode a shared AtomicBoolean
 * lets a network result or error block any cache result that arrives later. Loading indicators are
 * hidden through the view.
 */
package com.dalverix.library.framework.base;

import android.os.Handler;
import android.os.Looper;

import com.dalverix.library.framework.base.callback.INetCacheCallBack;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.base.impl.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("ALL")
public class BasePresenter<V extends IView> implements IPresenter {
    /**
     * A main-looper handler used to post cache callbacks and hideLoading from io threads onto the
     * main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private V mView;

    public BasePresenter(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public void bindDispose(Disposable disposable) {
        // Needs a non-null view; the disposable goes into the view's container and is disposed
        // when that view is destroyed.
        mView.bindDisposable(disposable);
    }


    @Override
    public <T> void loadNetData(Observable<T> observable, INetCallBack<T> callBack) {
        // Defaults to hiding loading automatically when a result or error arrives.
        loadNetData(observable, callBack, true);
    }

    /**
     * Optional flag: if its first element is true, the cache result is delivered on the io thread;
     * if it is missing or false, delivery is posted to the main thread. Cache errors are ignored.
     */
    public <T> void loadNetCacheData(Observable<T> cacheObservable,
                                     INetCacheCallBack<T> callBack,
                                     boolean... childThreadSubscribe) {

        cacheObservable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<T>(callBack) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        bindDispose(d);
                    }

                    @Override
                    public void onNext(T cacheResult) {
                        if (callBack == null) {
                            return;
                        }
                        if (childThreadSubscribe != null && childThreadSubscribe.length > 0 && childThreadSubscribe[0]) {
                            callBack.onCacheSuccess(cacheResult);
                        } else {
                            mHandler.post(() -> callBack.onCacheSuccess(cacheResult));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    public <T> void loadNetData(Observable<T> networkObservable, Observable<T> cacheObservable,
                                INetCallBack<T> callBack,
                                boolean... childThreadSubscribe) {

        // Shared by both subscriptions. The network side sets it on success or error; the cache
        // side reads it on the io thread and again in the posted runnable. Example: cache emits
        // and posts, the network result reaches the main thread first and sets the flag, and the
        // runnable then skips the stale cache value.
        AtomicBoolean netSuccessAb = new AtomicBoolean(false);

        cacheObservable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<T>(callBack) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        bindDispose(d);
                    }

                    @Override
                    public void onNext(T cacheResult) {
                        // Posted for every cache emission, even one that is then dropped, so
                        // loading can disappear before the network finishes.
                        mHandler.post(() -> hideLoading());
                        if (netSuccessAb.get())
                            return;
                        if (callBack == null) {
                            return;
                        }
                        // On the io-thread path the flag is checked only once, just above, so a
                        // network result that lands in between does not stop this delivery.
                        if (childThreadSubscribe != null && childThreadSubscribe.length > 0 && childThreadSubscribe[0]) {
                            callBack.onCacheSuccess(cacheResult);
                        } else {
                            mHandler.post(() -> {
                                if (!netSuccessAb.get()) {
                                    callBack.onCacheSuccess(cacheResult);
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mHandler.post(() -> hideLoading());
                    }
                });

        // Subscribed right after the cache observable, so both requests run at the same time on io
        // threads.
        networkObservable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<T>(callBack) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        bindDispose(d);
                    }

                    @Override
                    public void onNext(T netResult) {
                        // super.onNext passes the result to BaseSubscriber, which was built with
                        // the callback. The flag is set afterwards, so any later cache result is
                        // dropped.
                        super.onNext(netResult);
                        hideLoading();
                        netSuccessAb.set(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                        // A network error also sets the flag, so cache data that arrives after a
                        // failure is not delivered.
                        netSuccessAb.set(true);
                    }
                });
    }

    @Override
    public <T> void loadNetData(Observable<T> observable, INetCallBack<T> callBack, boolean isAutoHideLoading) {
        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<T>(callBack) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        bindDispose(d);
                    }

                    @Override
                    public void onNext(T result) {
                        super.onNext(result);
                        // When false, the loading indicator stays visible until the caller hides
                        // it.
                        if (isAutoHideLoading) {
                            hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isAutoHideLoading) {
                            hideLoading();
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        // Only hides loading; subscriptions are disposed by the view through the container they
        // were bound to.
        hideLoading();
    }

    protected void hideLoading() {
        if (getView() != null) {
            getView().hideLoading();
        }
    }
}
