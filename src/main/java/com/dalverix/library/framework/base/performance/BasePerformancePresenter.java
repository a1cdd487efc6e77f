package com.dalverix.library.framework.base.performance;

import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.IView;

/**
 * Presenter of the pages that report their performance log (BasePerformanceActivity/Fragment).
 */
public class BasePerformancePresenter<V extends IView> extends BasePresenter<V> {

    public BasePerformancePresenter(V view) {
        super(view);
    }
}
