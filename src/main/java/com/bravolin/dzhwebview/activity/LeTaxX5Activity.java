/*
 * Opens a web page in the X5 base activity with LeTaxX5WebFragment as its content. Callers start
 * it through the static method, which passes the URL as the "link" extra.
 */
package com.bravolin.dzhwebview.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bravolin.dzhwebview.fragment.LeTaxX5WebFragment;
import com.dalverix.library.x5webview.x5.base.BaseX5Activity;
import com.dalverix.library.x5webview.x5.base.BaseX5WebFragment;

/**
 * 临时税务页面
 */
public class LeTaxX5Activity extends BaseX5Activity {

    @Override
    protected BaseX5WebFragment createFragment() {
        return LeTaxX5WebFragment.newInstance(mOriginalUrl, mDefaultTitle, mExtras);
    }

    /**
     * 对外开放的跳转至x5详情页的方法，引用方只需调用此方法即可跳转至x5详情页
     */
    public static void executeStartActivity(String url, Context context) {
        if (context != null) {
            Intent intent = new Intent(context, LeTaxX5Activity.class);
            intent.putExtra("link", url);
            // A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            showDevelopTips();
        }
    }
}
