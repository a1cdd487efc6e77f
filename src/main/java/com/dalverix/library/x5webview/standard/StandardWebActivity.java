/*
 * Hosts a StandardWebView under a title bar. launch passes the URL in the "link" extra; onCreate
 * builds the views, attaches the JS bridge and then loads that URL. The page's title fills the
 * title bar, and back presses walk the page history before leaving the activity.
 */
package com.dalverix.library.x5webview.standard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.x5webview.R;
import com.dalverix.library.x5webview.x5.X5WebProgress;

public class StandardWebActivity extends AppCompatActivity implements View.OnClickListener {

    private StandardWebView mWebView;
    private StandardJsHandler mJsHandlerApi;
    private X5WebProgress webProgress;
    private FrameLayout webCenterLoadAnim;
    private RelativeLayout h5ToolBar;
    private FrameLayout frame_back;
    private TextView tv_title;
    private ImageView left_icon, right_icon01;
    private boolean fullScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        ACGSystemBarUtils.setContentViewArea(getWindow().getDecorView(), false, true);
        setContentView(R.layout.activity_x5);

        initView();
        initData();
    }

    public void initView() {

        h5ToolBar = findViewById(R.id.h5ToolBar);
        frame_back = findViewById(R.id.frame_back);
        webProgress = findViewById(R.id.webProgress);
        webCenterLoadAnim = findViewById(R.id.webCenterLoadAnim);
        frame_back.setOnClickListener(this);
        tv_title = findViewById(R.id.center_title);
        left_icon = findViewById(R.id.left_icon);

        right_icon01 = findViewById(R.id.right_icon01);
        right_icon01.setOnClickListener(this);

        // Nothing in this class assigns fullScreen, so it is false here and the toolbar and
        // progress bar stay visible.
        if (fullScreen) {
            h5ToolBar.setVisibility(View.GONE);
            webProgress.setVisibility(View.GONE);
        } else {
            h5ToolBar.setVisibility(View.VISIBLE);
            webProgress.setVisibility(View.VISIBLE);
        }


        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        FrameLayout fl_web = findViewById(R.id.fl_web);
        // The WebView is built on this activity, so StandardJsHandler's close can finish this
        // activity through the view's context.
        mWebView = new StandardWebView(this);
        fl_web.addView(mWebView);

        // Both calls use mWebView, so they have to come after it is created.
        registerListener();
        initWebView();
    }


    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mJsHandlerApi = new StandardJsHandler(mWebView);
        // Pages reach the bridge as window.abm, for example abm.callHandle(JSON.stringify({name:
        // 'close'})).
        mWebView.addJavascriptInterface(mJsHandlerApi, "abm");
    }

    private void registerListener() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title.setText(title);
            }
        });
    }

    public void initData() {
        // launch is what fills this extra; without it, the value is null.
        String link = getIntent().getStringExtra("link");
        mWebView.loadUrl(link);
    }


    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, StandardWebActivity.class);
        intent.putExtra("link", url);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first; the activity closes only when no history
        // is left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null after destroy lets onBackPressed's null check skip the
        // destroyed view.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.frame_back) {
            onBackPressed();
        }
    }
}
