/*
 * Base ViewModel that runs network Observables on the IO pool and delivers results on the main
 * thread through a BaseSubscriber wrapping the caller's callback. Each subscription's Disposable
 * is collected in one CompositeDisposable. onCleared disposes that container when the ViewModel is
 * discarded, so pending requests stop delivering to callbacks once the owner is gone.
 */
package com.dalverix.library.stopserver.service.base;

import androidx.lifecycle.ViewModel;

import com.dalverix.library.framework.base.IPresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.base.impl.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public  abstract class BaseViewModel extends ViewModel implements IPresenter {

    private CompositeDisposable mCompositeDisposable;

    /**
     * The container is created here so it exists before any loadNetData call adds to it.
     */
    public BaseViewModel() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
    }

    /**
     * Does nothing; subscriptions are released in onCleared instead.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * The two-argument form passes showLoading as true.
     */
    @Override
    public <T> void loadNetData(Observable<T> observable, INetCallBack<T> callBack) {
        loadNetData(observable, callBack, true);
    }

    @Override
    public <T> void loadNetData(Observable<T> observable, INetCallBack<T> callBack, boolean showLoading) {
        // subscribeOn runs the request on the IO pool, and unsubscribeOn keeps disposal off the
        // main thread as well.
        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//将观察者的工作放在主线程中，配合Retrofit实现线程调度
                .subscribe(new BaseSubscriber<T>(callBack) {

                               @Override
                               public void onSubscribe(Disposable d) {
                                   super.onSubscribe(d);
                                   // Registering the Disposable lets onCleared cancel this
                                   // request; null is skipped because CompositeDisposable rejects
                                   // null.
                                   if (d != null)
                                       mCompositeDisposable.add(d);
                               }

                               @Override
                               public void onNext(T t) {
                                   super.onNext(t);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   super.onError(e);
                               }
                           }

                );
    }

    /**
     * Called when the ViewModel is no longer used and will be destroyed.
     * <p>
     * <p>It is useful when ViewModel observes some data and you need to clear this subscription to
     * prevent a leak of this ViewModel.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposal happens only if at least one subscription was added. After disposal the
        // container immediately disposes anything added later.
        if (mCompositeDisposable != null && mCompositeDisposable.size() > 0) {
            mCompositeDisposable.dispose();
        }
    }
}
