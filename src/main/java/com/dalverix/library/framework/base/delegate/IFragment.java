package com.dalverix.library.framework.base.delegate;

/**
 * What BaseFragment asks of each page: layout, presenter, views, data.
 */
public interface IFragment<P> {

    int getLayoutId();

    P initPresenter();

    void initView();

    void initData();

    P getPresenter();
}
