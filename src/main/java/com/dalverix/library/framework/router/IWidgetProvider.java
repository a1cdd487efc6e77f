package com.dalverix.library.framework.router;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app's own loading and toast widgets, found through ARouter. Each show method returns true
 * when it handled the request, so the framework's built-in widget is skipped.
 */
public interface IWidgetProvider extends IProvider {

    boolean showToast(CharSequence msg);

    boolean showLoading(CharSequence msg);

    boolean showLoading(CharSequence msg, int width, int height);

    void hideLoading();
}
