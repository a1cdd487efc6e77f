/*
 * A web fragment whose page shows through to what lies behind it. newInstance stores the link with
 * the fullscreen flag set, and initView clears the fragment's root background and the web view's
 * background after the parent setup has run.
 */
package com.dt.abm.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.dalverix.library.x5webview.x5.X5WebFragment;

public class HomeWebViewTransparentFragment extends X5WebFragment {

    public static HomeWebViewTransparentFragment newInstance(String link) {

        HomeWebViewTransparentFragment fragment = new HomeWebViewTransparentFragment();
        Bundle args = new Bundle();
        args.putBoolean("fullscreen", true);
        args.putString("link", link);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void initView() {
        super.initView();
        View fgtView = getView();
        if (fgtView != null) {
            fgtView.setBackgroundColor(Color.TRANSPARENT);
        }
        mX5WebView.setBackgroundColor(Color.TRANSPARENT);
        // The web view's background drawable, when there is one, is also set to alpha 0 so nothing
        // is painted behind the page.
        if (mX5WebView.getBackground() != null)
            mX5WebView.getBackground().setAlpha(0);
    }


}
