/*
 * Shows one URL, injected by ARouter, in the layout's WebView with an entry button. The button
 * routes to the splash page and closes this screen, while a back press finishes every activity
 * instead of returning.
 */
package com.dalverix.library.x5webview.system;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalverix.library.x5webview.R;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;

public class SystemWebViewActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String EXTRA_KEY_URL = "url";
    private WebView mWebView;
    private TextView mTextViewEntry;

    /**
     * ARouter's generated injector assigns this field directly, so it is not private; the value
     * comes from the "url" extra.
     */
    @Autowired(name = EXTRA_KEY_URL)
    String url;

    @Override
    public void onBackPressed() {
        ActivityUtils.finishAllActivities();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_x5_system_web_view);
        // This has to run before initView, because initView's loadUrl reads url, which is null
        // until injection.
        ARouter.getInstance().inject(this);
        initView();
    }

    private void initView() {
        mWebView = findViewById(R.id.webView);
        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setSavePassword(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDisplayZoomControls(false);
        // A wide viewport together with overview mode scales a page laid out for desktop width to
        // fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.loadUrl(url);

        mTextViewEntry = findViewById(R.id.entry);
        mTextViewEntry.setOnClickListener(this);
        // The button's background depends on whether the app's package name equals one fixed
        // value.
        if ("com.bravolin.app".equals(getPackageName())) {
            mTextViewEntry.setBackgroundColor(Color.BLACK);
        } else {
            mTextViewEntry.setBackgroundResource(R.drawable.lib_x5_orange_button);
        }
    }

    @Override
    public void onClick(View v) {
        // The route opens with no transition animation; finish then removes this screen from the
        // back stack.
        ARouter.getInstance().build("/splash/splash").withTransition(0, 0).navigation();
        finish();
    }
}
