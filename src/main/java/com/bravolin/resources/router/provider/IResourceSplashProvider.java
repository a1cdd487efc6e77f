/*
 * Router contract, with path APP_RESOURCE_SPLASH, for a provider that handles a click on the
 * splash-screen layout.
 */
package com.bravolin.resources.router.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IResourceSplashProvider extends IProvider {

    String APP_RESOURCE_SPLASH = "/app/resource/splash";

    /**
     * desc   :点击开屏布局跳转
     */
    boolean splashScreenClick(Context context);
}
