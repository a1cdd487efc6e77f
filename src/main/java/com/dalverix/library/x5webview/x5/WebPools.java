/*
 * Keeps two kinds of reusable X5WebView behind one lazily created singleton: a queue of blank
 * views capped at mPoolSize, and a map of views that have already started loading a given URL.
 * acquireWebView takes a blank view from the queue, rebinds it to the caller's context and
 * schedules one replacement for the main looper's next idle moment. preLoadPage fills the map, and
 * acquireWebViewByUrl removes and returns each entry at most once. The queue is refilled only
 * through rePrepareWebView, which builds views from the application context and stops at
 * mPoolSize.
 */
package com.dalverix.library.x5webview.x5;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dalverix.library.x5webview.utils.LogUtils;
import com.dalverix.library.x5webview.utils.X5CommonUtil;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * X5 webview池, 单例模式 实现webview重用机制
 */

public class WebPools {

    private static final String TAG = "WebPools";

    // 不要添加合规相关参数
    public static final String KEY_DO_NOT_APPEND_PARAMS = "acginp=1";
    /**
     * 池容量
     */
    private int mPoolSize = 0;

    /**
     * Blank views waiting to be handed out, emptied one at a time by poll, which returns null
     * rather than blocking when the queue is empty.
     */
    private final Queue<X5WebView> mWebViews;
    /**
     * 外链做web预加载 缓存
     */
    private final HashMap<String, X5WebView> mViewMap;

    /**
     * INSTANCE is built once, on the first getInstance call, by the JVM's class initialization of
     * this holder.
     */
    private static class SingletonHolder {
        private static final WebPools INSTANCE = new WebPools();
    }

    private WebPools() {
        mWebViews = new LinkedBlockingQueue<>();
        mViewMap = new HashMap<>();
    }

    public static WebPools getInstance() {
        return WebPools.SingletonHolder.INSTANCE;
    }

    /**
     * 初始化webView
     */
    public void initWebViewPool(final Context ctx, final int size, final List<String> listUrl) {
        // A size of zero or less always returns here, since the queue size is never negative; a
        // repeated call with the same size also returns at once.
        if (mWebViews.size() >= size || mPoolSize == size) {
            return;
        }
        mPoolSize = Math.max(size, 1);

        // Each pass builds a throwaway view: if a URL exists at this index it is routed, tagged
        // with acgUserTags and loaded, then the view is destroyed on the UI thread one second
        // later; none of these views enters the queue.
        for (int index = 0; index < mPoolSize; index++) {
            final X5WebView webView = new X5WebView(ctx);
            if (listUrl != null && listUrl.size() > index) {
                String url = listUrl.get(index);
                String routeUrl = X5WebViewManager.getInstance().getIX5User().getH5HostByRouter(url);
                if (!EmptyUtil.isEmpty(routeUrl)){
                    url = routeUrl;
                }
                Map<String, String> params = new HashMap<>(2);
                if (!TextUtils.isEmpty(X5WebViewManager.getInstance().getIX5User().getUserTag()))
                    params.put("acgUserTags", X5WebViewManager.getInstance().getIX5User().getUserTag());
                webView.loadUrl(LinkHandler.getInstance().appendUrl(url, params));
            }
            ThreadUtils.runOnUiThreadDelayed(() -> {
                if (webView != null) {
                    webView.destroyWebView();
                }
            },1000);
        }
    }

    /**
     * 加载指定的url到内缓存，获取webPools调用WebView会从这里获取
     */
    public void preLoadPage(Context ctx, String url,ViewGroup parentContainer) {
        if (url == null || ctx == null){
            return;
        }
        X5WebView x5WebView = new X5WebView(ctx);
        if (parentContainer != null){
            // Index 0 puts the view beneath the container's existing children, so it loads while
            // attached without covering them.
            parentContainer.addView(x5WebView,0);
        }
        innerPreLoadPage(ctx, url,x5WebView);
    }

    private void innerPreLoadPage(Context ctx, String url,X5WebView x5WebView) {
        String finalUrl = X5CommonUtil.appendCommonParamsToUrl(url);

        x5WebView.setFormatUrl(finalUrl);

        x5WebView.loadUrl(finalUrl);

        // The map is keyed by the caller's raw url, not finalUrl, so acquireWebViewByUrl must be
        // given that same string; a view already cached for the key is detached from its parent
        // and destroyed, keeping one view per URL.
        X5WebView old = mViewMap.put(url, x5WebView);
        if (old != null && old != x5WebView) {
            if (old.getParent() instanceof ViewGroup) {
                ((ViewGroup) old.getParent()).removeView(old);
            }
            old.destroyWebView();
        }
    }

    /**
     * 预加载页面
     */
    public void preLoadPage(Context ctx, String url) {
        if (url == null || ctx == null){
            return;
        }
        // Reuses a pooled blank view when one is available, which also schedules a refill, and
        // otherwise builds a fresh one from ctx.
        X5WebView wv = acquireWebViewInternal(ctx);
        if (wv == null) {
            wv = new X5WebView(ctx);
        }

        //带有该参数的url视为外链
        wv.setExternalLink(url.contains(WebPools.KEY_DO_NOT_APPEND_PARAMS));

        innerPreLoadPage(ctx, url,wv);

    }

    /**
     * url 不带参数
     */

    private String delUrlParams(String url) {
        return url.contains("?") ? url.split("\\?")[0] : url;
    }

    /**
     * 如果已经预加载过这个页面，则直接返回那个webView
     */
    public X5WebView acquireWebViewByUrl(final Activity activity, String url) {
        // remove rather than get, so each preloaded view is handed out once; an unknown url yields
        // null and the caller must build its own view.
        X5WebView x5WebView = mViewMap.remove(url);
        if (x5WebView != null) {
            x5WebView.initWithContext(activity);
        }
        return x5WebView;
    }

    public void rePrepareWebView(Context ctx) {
        if (mWebViews.size() < mPoolSize && ctx != null) {
            // Built from the application context, so a queued view does not hold the context
            // passed in, such as the activity X5TempActivity passes from onDestroy.
            X5WebView acquired = new X5WebView(ctx.getApplicationContext());
            mWebViews.offer(acquired);
        }
    }

    public X5WebView acquireWebView(final Activity activity) {
        return acquireWebViewInternal(activity);
    }

    private X5WebView acquireWebViewInternal(Context ctx) {
        X5WebView acquired = mWebViews.poll();

        // An empty queue logs and returns null; no refill is scheduled on this path.
        if (acquired == null) {
            LogUtils.printLog("X5webView_acquireWeb", "\u5931\u8d25");
            return null;
        }
        acquired.initWithContext(ctx);
        // One replacement is requested per successful acquire, deferred to idle time so building
        // the view does not delay the current work.
        rePrepareWebView();
        return acquired;
    }

    private void rePrepareWebView() {
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        rePrepareWebView(Utils.getApp());
                        // Returning false unregisters the handler after this single run, so each
                        // call adds at most one view.
                        return false;
                    }
                }
        );
    }

}
