package com.dalverix.library.framework.base.delegate;

import android.os.Bundle;

/**
 * What BaseActivity asks of each page, in the order onCreate calls it: layout, presenter, views,
 * data.
 */
public interface IActivity<T> {

    int getLayoutId(Bundle savedInstanceState);

    T initPresenter();

    void initView();

    void initData(Bundle savedInstanceState);

    T getPresenter();
}
