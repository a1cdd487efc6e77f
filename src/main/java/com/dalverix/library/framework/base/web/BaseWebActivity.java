/*
 * A web page activity with no presenter. initView reads the URL and sets up the WebView clients,
 * and initData loads the URL, so initView must run first. The chrome client shows and hides the
 * progress bar and passes each page title to the toolbar and then to receivedCallBack. Back walks
 * the page history before leaving, and the WebView is destroyed with the activity.
 */
package com.dalverix.library.framework.base.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dalverix.library.framework.R;
import com.dalverix.library.framework.base.BaseActivity;
import com.dalverix.library.framework.base.IPresenter;
import com.dalverix.library.framework.widgets.AppToolBar;

/**
 * A plain H5 page: loads the "url" extra into its WebView, shows the load progress and puts the
 * page title into the toolbar.
 */
public class BaseWebActivity extends BaseActivity<IPresenter> {

    /**
     * Intent extra key for the address; when it is missing or empty, nothing is loaded and the
     * page stays blank.
     */
    public static final String EXTRA_URL = "url";

    /**
     * The address from the intent.
     */
    protected String url;
    /**
     * The title the page reported last.
     */
    protected String title;

    private WebView mWebView;
    private AppToolBar mToolBar;
    private ProgressBar mProgressBar;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_framework_activity_frame_web;
    }

    @Override
    public IPresenter initPresenter() {
        // No presenter is created for this page.
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        url = getIntent().getStringExtra(EXTRA_URL);
        mToolBar = findViewById(R.id.toolbar);
        mProgressBar = findViewById(R.id.progressBar);
        mWebView = findViewById(R.id.web);

        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are both on, so pages that use localStorage work.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100: 40 keeps the bar visible, and 100 hides it.
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                mToolBar.setTitle(pageTitle);
                // Subclasses get each title through this hook after the toolbar shows it.
                receivedCallBack(pageTitle);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Called with each title the page reports.
     */
    public void receivedCallBack(String title) {
        // An override that skips super leaves title unset.
        this.title = title;
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The null check covers an activity destroyed before initView ran.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
