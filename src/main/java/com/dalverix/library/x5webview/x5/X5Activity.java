package com.dalverix.library.x5webview.x5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalverix.library.x5webview.x5.base.BaseX5Activity;
import com.dalverix.library.x5webview.x5.base.BaseX5WebFragment;

/**
 * The app's web page (routes /web/native): an X5WebFragment with its title bar, opened with the
 * page address in the "link" extra.
 * usage: X5Activity.executeStartActivity(url, context);
 *        or X5Activity.executeStartActivity(url, context, defaultRightIcon);
 *        or X5Activity.executeStartActivity(url, context, "我的页面");
 */
public class X5Activity extends BaseX5Activity {

    /**
     * The label a page gave this container (JS recordLabel), so a later page can go back to it
     * (JS backContainerByLabel).
     */
    public String containerLabel;

    @Override
    protected BaseX5WebFragment createFragment() {
        return X5WebFragment.newInstance(mOriginalUrl, mFullScreen, mDefaultTitle, mDefaultRightIcon, mExtras);
    }

    @Override
    public void onBackPressed() {
        if (mWebFragment != null) {
            mWebFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    public static void executeStartActivity(String url, Context context) {
        if (context != null) {
            context.startActivity(buildIntent(url, context));
        }
    }

    public static void executeStartActivity(String url, Context context, int defaultRightIcon) {
        if (context != null) {
            Intent intent = buildIntent(url, context);
            intent.putExtra("defaultRightIcon", defaultRightIcon);
            context.startActivity(intent);
        }
    }

    public static void executeStartActivity(String url, Context context, String defaultTitle) {
        if (context != null) {
            Intent intent = buildIntent(url, context);
            intent.putExtra("default_title", defaultTitle);
            context.startActivity(intent);
        }
    }

    private static Intent buildIntent(String url, Context context) {
        Intent intent = new Intent(context, X5Activity.class);
        intent.putExtra("link", url);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
