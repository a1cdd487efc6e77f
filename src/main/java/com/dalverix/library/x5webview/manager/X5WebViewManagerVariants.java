/*
 * The class that getInstance builds; its initX5Core only passes through to
 * X5WebViewManager.initX5Core.
 */
package com.dalverix.library.x5webview.manager;

import android.content.Context;

import com.dalverix.library.x5webview.interfaces.IX5User;

public class X5WebViewManagerVariants extends X5WebViewManager {
    @Override
    public void initX5Core(Context context, IX5User iX5User) {
        super.initX5Core(context, iX5User);
    }
}
