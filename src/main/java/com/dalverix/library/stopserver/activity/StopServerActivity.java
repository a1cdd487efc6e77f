package com.dalverix.library.stopserver.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.Utils;
import com.dalverix.library.stopserver.LibStopServerManager;
import com.dalverix.library.stopserver.callback.StatusApiCallBack;
import com.dalverix.library.stopserver.callback.StopServerCallBack;
import com.dalverix.library.stopserver.mvvm.data.StopServerBean;
import com.dalverix.library.stopserver.mvvm.viewmodel.StopServerVm;

/**
 * 停服页: shown while the server answers the stop-server code. It shows the stop notice (the H5
 * page at the manager's stopServerUrl) and a retry that asks the server's status again; a normal
 * answer closes it. Opening it marks the service stopped (tingFu), closing it open again (kaiFu).
 */
public class StopServerActivity extends ComponentActivity {

    public static final String EXTRA_URL = "stop_server_url";

    private static volatile StopServerActivity current;

    /**
     * Opens the stop page unless it is already showing.
     *
     * @param h5Url    page to show; null or empty takes the manager's stopServerUrl
     * @param fromPage true when the stop page itself asks (it then loads the url again)
     */
    public static void executeStartActivity(String h5Url, boolean fromPage) {
        LibStopServerManager manager = LibStopServerManager.getInstance();
        if (TextUtils.isEmpty(h5Url)) {
            if (TextUtils.isEmpty(manager.getStopServerUrl())) {
                manager.backupH5Url();
            }
            h5Url = manager.getStopServerUrl();
        }
        boolean wasStopped = manager.isStopStatus();
        manager.updateStopStatus(true);
        StopServerActivity page = current;
        if (page != null) {
            if (fromPage) {
                String url = h5Url;
                page.runOnUiThread(() -> page.load(url));
            }
        } else {
            Application app = Utils.getApp();
            Intent intent = new Intent(app, StopServerActivity.class)
                    .putExtra(EXTRA_URL, h5Url)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            app.startActivity(intent);
        }
        if (!wasStopped && manager.getCallBack() != null) {
            manager.getCallBack().tingFu();
        }
    }

    /**
     * Closes the stop page when the service answers normally again.
     *
     * @param fromPage true when the stop page itself found the service open
     */
    public static void executeFinishActivity(boolean fromPage) {
        LibStopServerManager manager = LibStopServerManager.getInstance();
        boolean wasStopped = manager.isStopStatus();
        manager.updateStopStatus(false);
        StopServerActivity page = current;
        if (page != null) {
            page.runOnUiThread(page::finish);
        }
        StopServerCallBack callBack = manager.getCallBack();
        if (wasStopped && callBack != null) {
            callBack.kaiFu();
        }
    }

    private WebView webView;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        statusView = new TextView(this);
        statusView.setText("系统维护中，请稍后再试");
        Button retry = new Button(this);
        retry.setText("重新加载");
        retry.setOnClickListener(v -> checkStatus());
        webView = new WebView(this);
        root.addView(statusView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(retry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        load(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        load(intent.getStringExtra(EXTRA_URL));
    }

    private void load(String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Asks the server whether the service is open again; an answer closes the page, a failure
     * (still stopped, or no network) keeps it.
     */
    private void checkStatus() {
        statusView.setText("正在检查服务状态…");
        new ViewModelProvider(this).get(StopServerVm.class).doStopServerConfig(new StatusApiCallBack() {
            @Override
            public void succ(StopServerBean stopServerBean) {
                executeFinishActivity(true);
            }

            @Override
            public void fail() {
                statusView.setText("系统维护中，请稍后再试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
