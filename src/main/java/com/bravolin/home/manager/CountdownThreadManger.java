/*
 * Eagerly created singleton whose getObservable returns a new interval stream on each call. The
 * stream emits 0 at once and then a rising count every 100 ms until disposed, and it delivers each
 * tick on the Android main thread.
 */
package com.bravolin.home.manager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 每100毫秒在主线程发射一次的计时器
 */
public class CountdownThreadManger {

    private static CountdownThreadManger mCountdownThreadManger = new CountdownThreadManger();

    public static CountdownThreadManger getInstance() {
        return mCountdownThreadManger;
    }

    /**
     * 循环获取订阅者的逻辑
     */
    public Observable getObservable() {
        // Each subscriber gets its own independent tick sequence, starting from 0.
        return Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
