package com.bravolin.router.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Opens a Weex page ("weex://..." url) in the app's Weex container.
 */
public interface IWeexIntentProvider extends IProvider {

    void intentToWeex(Context context, String weexUrl);
}
