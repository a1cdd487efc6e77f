/*
 * Loading indicator service contract, with its route in APP_COMMON_LOADING_SERVICE; isShowing
 * reports whether it is visible.
 */
package com.bravolin.router.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICommonLoadingProvider extends IProvider {

    String APP_COMMON_LOADING_SERVICE = "/app/loading";

    void showLoading();

    void dismissLoading();

    void showLoading(String text);

    boolean isShowing();


}
