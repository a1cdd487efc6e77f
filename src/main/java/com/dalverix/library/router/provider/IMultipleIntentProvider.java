package com.dalverix.library.router.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.dalverix.library.router.bridge.RouterCallBack;

/**
 * Opens any route url (weex, dc, app schemes, http(s), mini programs).
 */
public interface IMultipleIntentProvider extends IProvider {

    void executeIntent(Context context, String routerUrl);

    void executeIntent(Context context, String routerUrl, RouterCallBack callBack);

    void executeIntent(Context context, String routerUrl, int enterAnim, int exitAnim, RouterCallBack callBack);
}
