/*
 * Navigation service contract with its route in ROUTER_SERVICE; the overloads add an optional
 * Bundle and then an ARouter NavigationCallback.
 */
package com.bravolin.router.provider;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IProvider;

public interface IRouterProvider extends IProvider {

    String ROUTER_SERVICE = "/app/router";

    void navigation(String path);

    void navigation(String path, Bundle bundle);

    void navigation(String path, Bundle bundle, NavigationCallback callback);
}
