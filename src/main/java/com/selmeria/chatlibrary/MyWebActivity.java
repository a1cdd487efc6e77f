/*
 * Shows a web page in a WebView. The page address arrives as the "url" intent extra, which is how
 * PicTextAdapter sends it. The settings are applied before loadUrl, so JavaScript, DOM storage and
 * the wide viewport already apply to the first page. The header text follows the title that each
 * loaded page reports.
 */
package com.selmeria.chatlibrary;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selmeria.chatlibrary.util.AppUtils;

public class MyWebActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColor(getWindow(), 0xFFFFFFFF,true);
        setContentView(R.layout.activity_myweb);
        findViewById(R.id.tvback).setOnClickListener(v -> {
            finish();
        });
        TextView tvtitle = findViewById(R.id.tv_title_title);
        WebView webView = findViewById(R.id.webView);
        String url = getIntent().getStringExtra("url");
        // 清空H5的缓存
        webView.clearCache(false);
        // 开启JavaScript支持
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // 将网页适应手机的各种分辨率
        settings.setUseWideViewPort(true);
        settings.setLightTouchEnabled(true);

        // H5  localStorage配置
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // 支持自适应布局的样式autu
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 自适应屏幕
        settings.setLoadWithOverviewMode(true);
        // A null title is skipped, so the header keeps whatever text it last showed.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null) {
                    tvtitle.setText(title);
                }
            }
        });
        webView.loadUrl(url);
    }
}
