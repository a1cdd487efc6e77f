/*
 * ARouter provider contract that acts on a URL string within a given Context, registered under one
 * path.
 */
package com.bravolin.resources.router.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IResourceIntentProvider extends IProvider {

    String APP_RESOURCE_INTENT="/app/resource/intent";

    void executeIntent(Context context, String url);

}
