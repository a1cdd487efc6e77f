package com.selmeria.chatlibrary.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The chat's polling clock: timer runs doNext every given milliseconds on the main thread until
 * cancel. One clock at a time: a new timer replaces the running one.
 */
public class RxTimerUtil {
    private static Disposable mDisposable;

    public interface IRxNext {
        void doNext(long number);
    }

    public static void timer(long milliseconds, IRxNext next) {
        cancel();
        mDisposable = Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(n -> {
                    if (next != null) {
                        next.doNext(n);
                    }
                });
    }

    public static void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
    }
}
