/*
 * Binds a WXUtilsModuleView to the base presenter and keeps its own typed reference to it,
 * together with a WXModel instance.
 */
package com.dt.abm.mvp.p;

import com.dalverix.library.framework.base.BasePresenter;
import com.dt.abm.mvp.m.WXModel;
import com.dt.abm.mvp.v.WXUtilsModuleView;

public class WXUtilsModulePresenter extends BasePresenter {

    private WXModel mModel = new WXModel();
    private WXUtilsModuleView mView;

    public WXUtilsModulePresenter(WXUtilsModuleView view) {
        super(view);
        mView = view;
    }
}
