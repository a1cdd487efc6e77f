/*
 * Service contract, routed at ROUTER_SERVICE, that shows header selection for a user id and
 * receives activity results and destruction.
 */
package com.bravolin.router.provider;

import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ISelectHeaderProvider extends IProvider {

    String ROUTER_SERVICE = "/app/selectHeader";

    void showSelectHeader(String userId);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityDestroy();

}
