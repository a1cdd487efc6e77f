/*
 * An abstract IView whose toast, loading and disposable-binding hooks all do nothing. A subclass
 * only has to implement addressSuccess to receive the ProvincesBean result.
 */
package com.dt.abm.mvp.v;

import com.dalverix.library.framework.base.IView;
import com.dt.abm.model.ProvincesBean;

import io.reactivex.disposables.Disposable;

public abstract class WXUtilsModuleView implements IView {

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading(CharSequence message) {

    }

    @Override
    public void bindDisposable(Disposable disposable) {

    }

    public abstract void addressSuccess(ProvincesBean entity);
}
