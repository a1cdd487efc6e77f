/*
 * Starts and hosts the Xiamen bank account-opening web page. The static entry puts the URL in the
 * "link" extra, and createFragment fills the activity with XiaMenBankX5WebFragment built from the
 * base class's URL, title and extras.
 */
package com.bravolin.dzhwebview.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bravolin.dzhwebview.fragment.XiaMenBankX5WebFragment;
import com.dalverix.library.x5webview.x5.base.BaseX5Activity;
import com.dalverix.library.x5webview.x5.base.BaseX5WebFragment;

/**
 * 多证合一
 */
public class XiaMenBankX5Activity extends BaseX5Activity {

    @Override
    protected BaseX5WebFragment createFragment() {
        return XiaMenBankX5WebFragment.newInstance(mOriginalUrl, mDefaultTitle, mExtras);
    }

    /**
     * 对外开放的跳转至x5详情页的方法，引用方只需调用此方法即可跳转至x5详情页
     */
    public static void executeStartActivity(String url, Context context) {
        // With a null context nothing starts and no tips are shown.
        if (context != null) {
            Intent intent = new Intent(context, XiaMenBankX5Activity.class);
            intent.putExtra("link", url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            showDevelopTips();
        }
    }
}
