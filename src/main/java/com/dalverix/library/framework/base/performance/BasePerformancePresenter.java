package com.dalverix.library.framework.base.performance;

import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.IView;
import com.dalverix.library.framework.base.callback.INetCallBack;

import io.reactivex.Observable;

/**
 * Presenter of the pages that report their performance log (BasePerformanceActivity/Fragment).
 */
public class BasePerformancePresenter<V extends IView> extends BasePresenter<V> {

    public BasePerformancePresenter(V view) {
        super(view);
    }

    /**
     * Loads the page's core (first screen) data: like loadNetData, and once that data has been
     * handed to the page, the page's content counts as ready for its performance log.
     */
    public <T> void loadNetCoreData(Observable<T> observable, final INetCallBack<T> callBack) {
        loadNetData(observable, new INetCallBack<T>() {
            @Override
            public void onSuccess(T response) {
                callBack.onSuccess(response);
                markContentReady();
            }

            @Override
            public void onFailed(String errorMsg, T response) {
                callBack.onFailed(errorMsg, response);
            }

            @Override
            public void onNetErrorType(String type) {
                callBack.onNetErrorType(type);
            }
        });
    }

    private void markContentReady() {
        V view = getView();
        if (view instanceof BasePerformanceActivity) {
            ((BasePerformanceActivity) view).collectContentReady();
        } else if (view instanceof BasePerformanceFragment) {
            ((BasePerformanceFragment) view).collectContentReady();
        }
    }
}
