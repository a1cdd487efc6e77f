package com.dalverix.library.framework.base;

import io.reactivex.disposables.Disposable;

/**
 * The view side of the MVP pair: what a presenter may ask of its page.
 */
public interface IView {

    void showLoading();

    void showLoading(CharSequence msg);

    /**
     * Loading with a size hint. Pages that have no sized loading view show the plain one.
     */
    default void showLoading(CharSequence msg, int width, int height) {
        showLoading(msg);
    }

    void hideLoading();

    void showToast(String msg);

    /**
     * Subscriptions handed here are disposed when the page goes away.
     */
    void bindDisposable(Disposable disposable);
}
