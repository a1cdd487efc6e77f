package com.dt.abm.policy;

import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.IView;

import io.reactivex.schedulers.Schedulers;

public class MainActivityPresenter extends BasePresenter {

    private MainModel mMainModel = new MainModel();

    public MainActivityPresenter(IView view) {
        super(view);
    }

    public void refreshChannelInfo() {
        // MainModel's map step stores the result, and this subscribe ignores the emitted value
        // and a failure.
        mMainModel.getChannelInfo().subscribeOn(Schedulers.io()).subscribe(info -> { }, e -> { });
    }
}
