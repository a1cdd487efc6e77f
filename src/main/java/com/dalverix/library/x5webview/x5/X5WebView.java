/*
 * Hosts web pages in an Android WebView that sends page and resource loads through offline
 * packages, a shared cache of preheated HTML, and a native proxy for marked ajax calls, while
 * reporting timing, errors and blank-screen checks to a remote log store. WebViewClient callbacks
 * record load progress in a lock-guarded state map. processWhenPause reads a copy of that map and,
 * once a page has been open more than 8 s without every step succeeding, screenshots it and checks
 * for a blank page off the main thread. Timing data builds up in one pending log builder, created
 * by onPageFinished or pageReady and sent by pagePerformanceUpload or resetWebView. Callers load
 * through loadUrl, call recordResumeTime when the page appears, and finish with resetWebView,
 * removeWebView or destroyWebView.
 */
package com.dalverix.library.x5webview.x5;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;
import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.base.impl.BaseSubscriber;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.dalverix.library.mq.subscriber.WebViewInterface;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.x5webview.api.WebApiService;
import com.dalverix.library.x5webview.bean.AjaxHtmlInfo;
import com.dalverix.library.x5webview.bean.ErrorInfoBean;
import com.dalverix.library.x5webview.bean.OfflineInfo;
import com.dalverix.library.x5webview.bean.PagePerformanceInfo;
import com.dalverix.library.x5webview.bean.WhiteLogBean;
import com.dalverix.library.x5webview.helper.WebViewCameraHelper;
import com.dalverix.library.x5webview.intercept.AjaxInterceptJavascriptInterface;
import com.dalverix.library.x5webview.interfaces.IPageErrorListener;
import com.dalverix.library.x5webview.jshandler.JsHandlerApi;
import com.dalverix.library.x5webview.manager.ACGWebChromeClient;
import com.dalverix.library.x5webview.manager.AndroidBug5497Workaround;
import com.dalverix.library.x5webview.manager.OfflineManager;
import com.dalverix.library.x5webview.manager.WebViewClientVariants;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dalverix.library.x5webview.utils.ChannelSaveInfoUtils;
import com.dalverix.library.x5webview.utils.LogUtils;
import com.dalverix.library.x5webview.utils.WebDataUtil;
import com.dalverix.library.x5webview.utils.X5BitmapUtil;
import com.dalverix.library.x5webview.utils.X5CommonUtil;
import com.dalverix.library.x5webview.x5.interfaces.IHasMethodCallback;
import com.dalverix.library.x5webview.x5.interfaces.OnScrollChangedListener;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The suppressed lint warnings cover turning on JavaScript and registering the jsHandlerApi object
 * under the name "abm" in initWebViewSettings.
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class X5WebView extends WebView implements WebViewInterface {

    // Keys of the blank-screen state map; the first two are set to pending when a page starts, and
    // isPageLoadSuccess needs all four of htmlLoad, resourceLoad, pageReady and pageFinished at
    // "1".
    private static final String WHITE_MSG_HTML_LOAD = "htmlLoad";
    private static final String WHITE_MSG_RESOURCE_LOAD = "resourceLoad";
    private static final String WHITE_MSG_PAGE_READY = "pageReady";
    private static final String WHITE_MSG_PAGE_FINISHED = "pageFinished";
    // Holds the URL of the last .js or .css load that failed; isPageLoadSuccess treats any
    // non-empty value here as a failed page.
    private static final String WHITE_MSG_FAIL_RESOURCE_URL = "failResourceUrl";
    // State values: pending, success and failed. putWhiteMsg never lets success replace failed, so
    // one failure lasts until the next page start.
    private static final String WHITE_MSG_PENDING = "0";
    private static final String WHITE_MSG_SUCCESS = "1";
    private static final String WHITE_MSG_FAILED = "-1";
    private static final String ABOUT_BLANK = "about:blank";

    // Static, so every instance shares the preheated HTML cache, keyed by URL with the query,
    // fragment and trailing slash removed; a concurrent map because shouldInterceptRequest runs
    // off the main thread.
    private static Map<String, AjaxHtmlInfo> ajaxHtmlMap = new ConcurrentHashMap<>();

    // ajax拦截标记
    private final String MARKER = "AJAXINTERCEPT";

    private X5PageListener mOnPageListener;
    private IPageErrorListener mOnPageErrorListener;
    private OnScrollChangedListener mOnScrollChangedListener;
    private JsHandlerApi jsHandlerApi;

    private Context mContext;

    // Set only by startInitTime and only while still 0, so the first load on this instance is the
    // base for pageLoaded, pageReady, contentReady and contentRender; no code shown here resets
    // it.
    private long initTime;
    // Time the page first became visible, set once by recordResumeTime and cleared by
    // resetWebView; pagePerformanceUpload uses it to work out appearToRenderDuration.
    private long resumeTime = 0;
    // The URL callers or shouldOverrideUrlLoading set for the current page; it is used for log
    // fields, the blank-check report and isMainDocumentRequest.
    private String formatUrl;
    // The single pending performance log: created by doRecordPagePerformance, filled in by
    // pageReady, sent and set to null by pagePerformanceUpload or resetWebView.
    private AliLogStore.Builder mBuilder;

    private volatile int resCount = 0; //资源总请求数
    private volatile int hitCount = 0; //拦截请求数

    // Created lazily on the first preheat interception and reused by requestHtmlInfo afterwards.
    private OkHttpClient okHttpClient;

    // Copied from the manager in init and again in initWithContext; it turns the preheated-HTML
    // branch of shouldInterceptRequest on or off.
    private boolean interceptH5Request = false;
    // fromNative turns true once a marked ajax call is answered by the native proxy; fromCache
    // turns true when that answer came from a local response or carried a "fromCache: true"
    // header. Both are reported with the performance log.
    private boolean fromNative = false;
    private boolean fromCache = false;
    // Set in destroy and read by the blank-check observer on the main thread, so a late analysis
    // result is not logged for a destroyed view.
    private volatile boolean mIsDestroyed = false;
    // 标记该页面是否已完成处理
    private boolean hasFinish = false;
    private boolean userSystemUserAgent = false;

    // Makes the blank check run at most once per page: set after a page passes or is
    // screenshotted, cleared by resetWhiteCheckState and clearWhiteCheckState.
    private volatile boolean checkFlag = false;

    // 记录页面开始的时间戳
    private volatile long whiteCheckStartTime = 0L;
    // 记录页面的初始化状态
    private Map<String, String> whiteMsg;
    // 用于同步的锁对象
    private final Object whiteMsgLock = new Object();

    // Only the first value of isFull is used, as userSystemUserAgent; with none it stays false.
    // init must come before initWebViewSettings, because the settings code reads mContext and
    // interceptH5Request.
    public X5WebView(Context context, AttributeSet attrs, boolean... isFull) {
        super(context, attrs);
        if (isFull != null && isFull.length > 0) {
            userSystemUserAgent = isFull[0];
        }
        init(context);
        initWebViewSettings(context);
        // Runs after all settings and clients are in place, so any expansion done by the user hook
        // sees the configured view.
        X5WebViewManager.getInstance().getIX5User().X5InitExpand(this, mContext);

        setClickable(true);
    }

    public X5WebView(Context context, boolean... isFull) {
        this(context, null, isFull);
    }

    // Saves the context for later lookups (host Activity, file chooser, Glide) and reads the
    // preheat-interception switch once.
    private void init(Context context){
        mContext = context;
        interceptH5Request = X5WebViewManager.getInstance().isInterceptH5Request();
    }

    // Only the first call records a time, so repeated loadUrl or loadDataWithBaseURL calls do not
    // move the base of the load timings.
    public void startInitTime(){
        if (initTime==0){
            //以load的开始时间为准
            LogUtils.printLog("X5webView_init", String.valueOf(System.currentTimeMillis()));
            initTime = System.currentTimeMillis();
        }
    }

    public void setFormatUrl(String url){
        formatUrl = url;
    }

    public String getFormatUrl(){
        return formatUrl;
    }

    public void setmOnPageListener(X5PageListener mOnPageListener) {
        this.mOnPageListener = mOnPageListener;
    }

    public void setCompatScrollChangedListener(OnScrollChangedListener mOnScrollChangedListener) {
        this.mOnScrollChangedListener = mOnScrollChangedListener;
    }

    public void setOnPageErrorListener(IPageErrorListener mOnPageErrorListener) {
        this.mOnPageErrorListener = mOnPageErrorListener;
    }

    // Both setters pass through to jsHandlerApi and do nothing if it is not yet set; it is set at
    // the end of initWebViewSettings, so after construction they take effect.
    public void setOnNativeCallback(JsHandlerApi.OnNativeCallback onNativeCallback) {
        if (null != jsHandlerApi) {
            jsHandlerApi.setOnNativeCallback(onNativeCallback);
        }
    }

    public void setH5Params(JsHandlerApi.IH5ParamsCall h5ParamsCall) {
        if (null != jsHandlerApi) {
            jsHandlerApi.setH5ParamsCall(h5ParamsCall);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reading the field into a local first means a listener cleared between the check and the
        // call cannot cause a null dereference.
        OnScrollChangedListener listener = mOnScrollChangedListener;
        if (listener == null) {
            return;
        }
        listener.onScroll(l, t, oldl, oldt);
    }

    public JsHandlerApi getJsHandlerApi(){
        return jsHandlerApi;
    }

    private boolean isExternalLink = false;

    /**
     * 外链webview
     * @param isExternalLink
     */
    public void setExternalLink(boolean isExternalLink) {
        this.isExternalLink = isExternalLink;
    }

    public boolean isExternalLink() {
        return isExternalLink;
    }

    /**
     * Whether the page shown is on one of the app's own H5 hosts; the JS bridge answers no other page.
     */
    private volatile boolean isAppPage = false;

    public boolean isAppPage() {
        return isAppPage;
    }

    // Recomputed on every page start and on each non-javascript loadUrl, so the flag tracks the
    // page about to be shown rather than the one that came before.
    private void updateAppPage(String url) {
        isAppPage = X5CommonUtil.isTokenDomain(X5WebViewManager.getInstance().getIX5User(), url);
    }

    // Called once from the constructor; it resets the per-page counters and flags, applies the
    // settings, and installs the download listener, chrome client, web client and JS bridge, in
    // that order.
    @SuppressLint({"NewApi"})
    private void initWebViewSettings(Context context) {
        resCount = 0;
        hitCount = 0;
        hasFinish = false;
        fromCache = false;
        fromNative = false;
        checkFlag = false;
        this.setVerticalFadingEdgeEnabled(false);
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings webSetting = this.getSettings();
        webSetting.setAllowContentAccess(true);
        // File URLs may not read other file URLs or any other origin, while general file and
        // content access stays on.
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setSupportZoom(false);
        this.setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        this.setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setTextZoom(100);
        webSetting.setDisplayZoomControls(false);

        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);

        webSetting.setAllowFileAccess(true);
        webSetting.setGeolocationEnabled(true); // 设置启用地理定位
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setMediaPlaybackRequiresUserGesture(false);

        //启用DOM存储
        webSetting.setDomStorageEnabled(true);
        // The HTTP cache is skipped, so pages reach the network or the interceptors below on every
        // load.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Compatibility mode lets some insecure subresources load on https pages; third-party
        // cookies are accepted so cross-origin requests can carry cookies.
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 跨域读取时允许保存/传递Cookie
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);


        // Checks mContext but casts the context argument; in the constructor path both refer to
        // the same object, since init ran first.
        if (mContext instanceof Activity) {
            AndroidBug5497Workaround.assistActivity((Activity) context);
        }

        if (!userSystemUserAgent) {
            Log.i("---------------", webSetting.getUserAgentString());
        }

        if (LibBuriedPointManager.isDebug()) {
            setWebContentsDebuggingEnabled(true);
        }

        // Downloads are handed to an external activity on the UI thread, and only while the
        // hosting activity is alive; if no app can handle the URL, the exception is printed and
        // ignored.
        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isActivityAlive(getContext())) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }));

        this.setWebChromeClient(new ACGWebChromeClient(mContext) {
            View myVideoView;
            ViewGroup mContentView;
            CustomViewCallback callback;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The instanceof check also works as a null check, since instanceof is false for
                // null.
                if (mOnPageListener instanceof X5PageListener) {
                    mOnPageListener.onProgressChanged(newProgress);
                }
                Log.i("x5WebView","onPageProgressChanged "+newProgress+"---with url:"+view.getUrl()+"--origin:"+view.getOriginalUrl());
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Only ERROR-level console messages are uploaded; all messages still go on to the
                // superclass handler.
                if (consoleMessage != null && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    uploadWebErrorLog(consoleMessage.messageLevel(), consoleMessage.message());
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Titles found inside the current URL, such as a title equal to the URL, are not
                // forwarded; the value passed on is webView.getTitle(), not the title argument.
                if (null != mOnPageListener && !getUrl().contains(title)) {
                    mOnPageListener.onReceivedTitle(webView.getTitle());
                }
            }

            // Grants location only to origins that isTokenDomain accepts. The last argument is
            // false, so the decision is not remembered and the prompt comes back on the next
            // request.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Only the app's own H5 pages get the location
                callback.invoke(origin, X5CommonUtil.isTokenDomain(X5WebViewManager.getInstance().getIX5User(), origin), false);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                // Full-screen content is added to the content view of the top Activity from
                // UIStackHelper; if there is none, the request is refused at once by calling
                // onCustomViewHidden.
                mContentView = getContentView();
                if (mContentView == null) {
                    customViewCallback.onCustomViewHidden();
                    return;
                }
                callback = customViewCallback;
                mContentView.addView(view);
                myVideoView = view;
            }

            @Override
            public void onHideCustomView() {
                // Tells the page the view is gone, then removes it; the callback is set to null so
                // a second hide call does not notify twice.
                if (callback != null) {
                    callback.onCustomViewHidden();
                }
                if (mContentView != null) {
                    mContentView.removeView(myVideoView);
                }
                callback = null;
            }

            private ViewGroup getContentView() {
                Activity activity = UIStackHelper.getInstance().getLastActivity();
                if (activity == null) {
                    return null;
                }
                return (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
            }


            // The callback is stored on the camera helper singleton, which must deliver the
            // result. Returning true tells the WebView the app owns the callback from now on.
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                WebViewCameraHelper.getInstance().mUploadCallback = filePathCallback;
                if (isVideo(fileChooserParams)) {
                    WebViewCameraHelper.getInstance().recordVideo(X5WebView.this.mContext);
                } else {
                    WebViewCameraHelper.getInstance().showOptions(X5WebView.this.mContext, fileChooserParams);
                }
                return true;
            }
        });

        this.setWebViewClient(new WebViewClientVariants() {

            /**
             * Fires if the renderer process responsible for rendering the web page crashes.
             */
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Returning the listener's answer lets a host rebuild the view; with no listener,
                // true is returned so the renderer crash does not also end the app.
                Log.e("X5WebView", "onRenderProcessGone called in X5WebView, didCrash: " + (detail != null ? detail.didCrash() : "unknown"));
                if (null != mOnPageListener) {
                    // 交给外部处理，例如重建WebView并重新加载页面
                    return mOnPageListener.onRenderProcessGone();
                }
                // 返回true表明我们自己处理了该事件，避免默认崩溃处理
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView,
                                                              WebResourceRequest request) {
                // Runs on a WebView background thread. Branches in order: main-frame document,
                // preheated HTML, proxied ajax call, then offline and image fallback for
                // everything else, including a branch that found nothing.
                if (request == null) {
                    return null;
                }
                String url = request.getUrl().toString();
                String fixedUrl = url.split("(/?\\?)|(/$)|(/?#)")[0];
                // 主文档请求交给离线包处理
                if (request.isForMainFrame()) {
                    // The main-frame branch always returns here, so a null from the offline
                    // manager sends the document to the network and skips every branch below.
                    return OfflineManager.getInstance(getContext()).interceptRequestForPage(fixedUrl);
                } else if (interceptH5Request && X5WebViewManager.getInstance().isUrlInPreHeat(fixedUrl)) {
                    if (okHttpClient == null) {
                        okHttpClient = new OkHttpClient();
                    }
                    AjaxHtmlInfo htmlInfo = ajaxHtmlMap.get(fixedUrl);
                    if (htmlInfo != null) {
                        // An expired entry is still served at once while a background fetch
                        // replaces it in the shared map, so the page never waits on the refresh.
                        if (htmlInfo.getExpiredTime() < System.currentTimeMillis()) {
                            Observable.create(new ObservableOnSubscribe<Void>() {
                                @Override
                                public void subscribe(ObservableEmitter<Void> e) throws Exception {
                                    requestHtmlInfo(fixedUrl, request);
                                }
                            })
                                    .subscribeOn(Schedulers.io())
                                    .subscribe();
                        }
                        // 如果是.html资源，进行拦截并返回自定义的响应
                        return new WebResourceResponse(htmlInfo.getMime(), "UTF-8", new ByteArrayInputStream(htmlInfo.getBuf()));
                    } else {
                        // A cache miss fetches on this thread and blocks until the response
                        // arrives; a null result (not HTML, or an IOException) falls through to
                        // attemptLoadOfflineRes.
                        htmlInfo = requestHtmlInfo(fixedUrl, request);
                        if (htmlInfo != null) {
                            return new WebResourceResponse(htmlInfo.getMime(), "UTF-8", new ByteArrayInputStream(htmlInfo.getBuf()));
                        }
                    }
                } else if (url.contains("gate") && url.contains(".shop-api.example") && url.contains(MARKER)) {
                    // Only GET and POST are proxied; a POST whose saved body is missing goes back
                    // to the WebView's own loader by returning null.
                    if (!"GET".equalsIgnoreCase(request.getMethod()) && !"POST".equalsIgnoreCase(request.getMethod())) {
                        return null;
                    }
                    String body = getAjaxRequestBodyByUrl(url);
                    if (null == body && "POST".equalsIgnoreCase(request.getMethod())) {
                        return null;
                    }
                    String noPatterUrl = url.split(MARKER)[0];
                    noPatterUrl = noPatterUrl.substring(0, noPatterUrl.length() - 1);
                    // 检查是否有相同的请求正在进行
                    if (WebDataUtil.isUrlRequesting(noPatterUrl, body)) {
                        Callback callback = new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                synchronized (this) {
                                    this.notify();
                                }
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                synchronized (this) {
                                    this.notify();
                                }
                            }
                        };
                        // The lock is taken before the callback is registered, so a notify that
                        // comes at once cannot be lost before wait starts; wait then releases the
                        // lock.
                        synchronized (callback) {
                            WebDataUtil.addFlightCallback(noPatterUrl, body, callback);
                            try {
                                callback.wait(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Response response = WebDataUtil.getLocalResponse(noPatterUrl, body);
                    if (response == null) {
                        // When no local response exists, ApiClient makes the call synchronously
                        // with the WebView's request headers; a null result falls through to the
                        // offline lookup.
                        response = ApiClient.getInstance().syncCall(noPatterUrl, body, request.getRequestHeaders());
                    } else {
                        fromCache = true;
                    }
                    if (response != null) {
                        MediaType mediaType = response.body() == null ? null : response.body().contentType();
                        // A response with no body or no content type is closed and dropped, and
                        // the WebView then makes the request itself.
                        if (mediaType == null) {
                            if (response.body() != null) {
                                response.body().close();
                            }
                            return null;
                        }
                        String mime = mediaType.toString();
                        Map<String, String> headers = new HashMap<>();
                        // 添加请求到的headers
                        Headers respHeaders = response.headers();
                        if (respHeaders != null) {
                            // Copies headers into a plain map; if a header name repeats, only its
                            // last value is kept.
                            for (int i = 0; i < respHeaders.size(); i++) {
                                headers.put(respHeaders.name(i), respHeaders.value(i));
                            }
                        }
                        fromNative = true;
                        if ("true".equals(headers.get("fromCache"))) {
                            fromCache = true;
                        }
                        // The platform constructor used below rejects an empty reason phrase, so
                        // "OK" fills in for an empty message.
                        String message = TextUtils.isEmpty(response.message()) ? "OK" : response.message();
                        if (response.code() != 200) {
                            slsLogRequestError(noPatterUrl, response.code(), message);
                        }
                        // The body stream is handed to the WebView, which reads and closes it; a
                        // non-200 code is logged first and then still passed to the page as is.
                        return new WebResourceResponse(mime, "UTF-8", response.code(), message, headers, response.body().byteStream());
                    }
                }

                return attemptLoadOfflineRes(url);
            }

            // http(s) links are loaded inside this view through the overridden loadUrl, which
            // appends cookies and updates isAppPage. Some fixed URLs and schemes are swallowed,
            // and any other scheme is opened by an external activity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                if (s == null)
                    return false;

                // One fixed app-store details URL is swallowed without opening anything.
                if (s.startsWith("https://play.google.com/store/apps/details?id=my.com.tngdigital.ewallet")) {
                    return true;
                } else if (s.startsWith("http")) {
                    // URLs containing this one fixed host leave the view and open through the
                    // system.
                    if (s.contains("s4-cs-pub-std.kefutoutiao.com/")) {
                        openUrlBySystemAbility(s);
                        return true;
                    }
                    // formatUrl is updated before loading, so logs and isMainDocumentRequest match
                    // the new page.
                    formatUrl = s;
                    webView.loadUrl(s);
                    return true;
                } else if (s.startsWith("intent://tngdigital.ewallet.qrcode")) {
                    ToastUtils.showLong("请前往应用市场下载");
                    return true;
                } else if (s.startsWith("alipayconnect://")) {
                    return true;
                } else if (s.contains("about")) {
                    return false;
                } else if (s.startsWith("shopeemy://reactPath")) {
                    return true;
                } else {
                    openUrlBySystemAbility(s);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // The state map and the blank-check start time are reset before the start event is
                // logged and the listener is called, so events for the new page never land in the
                // old page's state.
                super.onPageStarted(webView, url, favicon);
                updateAppPage(url);
                resetWhiteCheckState(url);
                pageStartedPoint(url);
                if (null != mOnPageListener) {
                    mOnPageListener.onPageStart(url);
                }
            }


            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (null != mOnPageListener) {
                    // The listener hears about every finish; the checks below only skip the timing
                    // and state updates.
                    mOnPageListener.onPageFinish(url, webView.canGoBack(), webView.canGoForward());
                }
                // Elapsed time since the first load call; for example, initTime 1000 and a finish
                // at 3400 give pageLoaded 2400.
                long pageFisTime = System.currentTimeMillis() - initTime;
                // A finish for a URL other than the current one, such as an earlier step of a
                // redirect, is dropped here.
                if (url == null || !url.equals(webView.getUrl())) {
                    return;
                }
                pageLogNative(url,pageFisTime);
                // On the first finished page only, a view built with an application context clears
                // its history, so Back cannot return past that first page.
                if (!hasFinish && getContext() instanceof Application) {
                    clearHistory();
                }
                hasFinish = true;
                putWhiteMsg(WHITE_MSG_HTML_LOAD, WHITE_MSG_SUCCESS);
                putWhiteMsg(WHITE_MSG_PAGE_FINISHED, WHITE_MSG_SUCCESS);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A main-document failure marks htmlLoad as failed, and that mark cannot be set
                // back to success for this page; the error listener hears only about main-document
                // errors.
                if (isMainDocumentRequest(request)) {
                    putWhiteMsg(WHITE_MSG_HTML_LOAD, WHITE_MSG_FAILED);
                    if (error != null && null != mOnPageErrorListener) {
                        mOnPageErrorListener.onError(error.getErrorCode(), error.getDescription().toString(), ErrorInfoBean.ErrorType.OnReceivedError);
                    }
                }
                if (request.getUrl() != null) {
                    String url = request.getUrl().toString();
                    // Only failing .js and .css URLs count as resource failures; the URL is stored
                    // so isPageLoadSuccess fails and the blank report includes it.
                    if (url.endsWith(".js") || url.endsWith(".css")) {
                        putWhiteMsg(WHITE_MSG_RESOURCE_LOAD, WHITE_MSG_FAILED);
                        putWhiteMsg(WHITE_MSG_FAIL_RESOURCE_URL, url);
                    }
                }
                // Every received error is logged, whatever kind of resource it came from.
                uploadReceivedErrorLog("onReceivedError", request, error, null);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Uses the same state rules as onReceivedError, but with the HTTP status and
                // reason phrase in place of the network error code.
                super.onReceivedHttpError(view, request, errorResponse);
                if (isMainDocumentRequest(request)) {
                    putWhiteMsg(WHITE_MSG_HTML_LOAD, WHITE_MSG_FAILED);
                    if (errorResponse != null && null != mOnPageErrorListener) {
                        mOnPageErrorListener.onError(errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), ErrorInfoBean.ErrorType.OnReceivedHttpError);
                    }
                }
                if (request.getUrl() != null) {
                    String url = request.getUrl().toString();
                    if (url.endsWith(".js") || url.endsWith(".css")) {
                        putWhiteMsg(WHITE_MSG_RESOURCE_LOAD, WHITE_MSG_FAILED);
                        putWhiteMsg(WHITE_MSG_FAIL_RESOURCE_URL, url);
                    }
                }
                uploadReceivedErrorLog("onReceivedHttpError", request, null, errorResponse);
            }
        });
        // The bridge object comes from the user hook, is bound to this view and context, and is
        // registered as "abm" so page scripts can reach it.
        jsHandlerApi = X5WebViewManager.getInstance().getIX5User().getJsHandlerApi();
        jsHandlerApi.setmWebView(this);
        jsHandlerApi.setmContext(mContext);
        this.addJavascriptInterface(jsHandlerApi, "abm");
    }

    // Any failure to start the activity, including no matching app, is printed and ignored.
    private void openUrlBySystemAbility(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Starts with the offline package result. For non-font, non-script, non-style URLs with image
    // interception on, a Glide fetch may replace it; for .js, .css (matched as "css"), .otf and
    // .ttf URLs, the request and hit counters used in performance logs go up.
    private WebResourceResponse attemptLoadOfflineRes(String url){
        WebResourceResponse retResponse = OfflineManager.getInstance(getContext().getApplicationContext()).interceptRequest(url);
        if(!url.endsWith("css") && !url.endsWith(".js") && !url.endsWith(".otf") && !url.endsWith(".ttf")) {
            if(X5WebViewManager.getInstance().isInterceptImage() && (url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png") || url.contains(".webp") || url.contains(".ico"))) {
                try {
                    String mime = "image/png";
                    boolean needConvertBitmap = false;
                    // The MIME type comes from the URL text: jpg/jpeg gives "image/jpg", and png,
                    // webp and ico keep "image/png". Only png is decoded to a Bitmap and
                    // re-encoded; the others are sent as the raw cached bytes.
                    if (url.contains(".jpg") || url.contains(".jpeg")) {
                        mime = "image/jpg";
                    } else if (url.contains(".png")) {
                        mime = "image/png";
                        needConvertBitmap = true;
                    }
                    byte[] imgBuff;
                    if (needConvertBitmap) {
                        // submit().get() blocks this intercept thread until Glide finishes, using
                        // its disk cache for both the source and the result.
                        Bitmap remoteBitmap = Glide.with(mContext).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL).submit().get();
                        imgBuff = ImageUtils.bitmap2Bytes(remoteBitmap);
                    } else {
                        imgBuff = Glide.with(mContext).as(byte[].class).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).submit().get();
                    }
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(imgBuff);
                    Map<String, String> headers = new HashMap<>();
                    // The wildcard CORS header lets pages on other origins read the returned
                    // image.
                    headers.put("access-control-allow-origin", "*");
                    retResponse = new WebResourceResponse(mime, "UTF-8", inputStream);
                    retResponse.setResponseHeaders(headers);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            resCount ++;
            if(retResponse != null){
                hitCount ++;
            }
        }
        return retResponse;
    }

    @TargetApi(21)
    private boolean isVideo(WebChromeClient.FileChooserParams fileChooserParams) {
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0
                && fileChooserParams.getAcceptTypes()[0].equals("video/*")) {
            return true;
        }
        return false;
    }

    public String getNewContent(String url) {
        if (null != jsHandlerApi) {
            return jsHandlerApi.getNewContent(url);
        }
        return "";
    }

    public Activity getHostActivity() {
        if (mContext != null && mContext instanceof Activity) {
            return (Activity) mContext;
        }
        return null;
    }

    /**
     * 页面出现时，记录该时间点
     */
    public void recordResumeTime() {
        Log.i("x5WebView", "recordResumeTime");
        if (resumeTime == 0) {
            resumeTime = System.currentTimeMillis();
            LogUtils.printLog("X5webView_resumeTime", String.valueOf(resumeTime));
        }
    }

    @Override
    public void onResume() {
        // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
        super.onResume();
        resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseTimers();
    }

    /**
     * WebView 页面不可见
     */
    @Deprecated
    public void processWhenPauseUseABMHome() {
        processWhenPause();
    }

    // Checks for new offline packages first, then runs the blank check unless it already ran for
    // this page, no page is being tracked, or the view shows an external link.
    public void processWhenPause() {
        checkUpdateOffline();
        // 外链不进行白屏检测
        if (checkFlag || whiteCheckStartTime <= 0 || isExternalLink()) {
            return;
        }
        long stayTime = System.currentTimeMillis() - whiteCheckStartTime;
        // Example: a page started at t and paused at t+5000 is skipped without setting checkFlag,
        // so a later pause after 8000 ms can still check it.
        if (stayTime > 8000) {
            // 获取白屏检测的状态
            Map<String, String> whiteMsgCopy = getWhiteMsgSnapshot();
            // A page where every step succeeded is marked as checked and never screenshotted.
            if (isPageLoadSuccess(whiteMsgCopy)) {
                checkFlag = true;
                return;
            }
            if (!mIsDestroyed) {
                Bitmap captureBitmap = X5BitmapUtil.captureWebView(X5WebView.this);
                if (captureBitmap != null) {
                    // checkFlag is set before the analysis starts, so a second pause while it runs
                    // does not screenshot again.
                    checkFlag = true;
                    // The URL and state copy are captured now, so the report describes the page as
                    // it was at pause time even if a new page starts before analysis ends.
                    String pageUrl = formatUrl;
                    Observable.create(new ObservableOnSubscribe<WhiteLogBean>() {
                                @Override
                                public void subscribe(ObservableEmitter<WhiteLogBean> emitter) throws Exception {
                                    WhiteLogBean whiteLogBean = X5BitmapUtil.isWhiteImg(captureBitmap);
                                    emitter.onNext(whiteLogBean);
                                    emitter.onComplete();
                                }
                            }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<WhiteLogBean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(WhiteLogBean whiteLogBean) {
                                    // Logs only a blank result for a view that still exists and
                                    // has a page URL; the state copy is added as JSON so the
                                    // report shows which steps failed.
                                    if (!mIsDestroyed && whiteLogBean != null && whiteLogBean.isWhite() && !TextUtils.isEmpty(pageUrl)) {
                                        AliLogStore.Builder builder = new AliLogStore.Builder();
                                        builder.setKeyword("webViewWhiteCheck");
                                        builder.setLogType("performance");
                                        Map<String, String> other = new HashMap<>();
                                        other.put("pageUrl", pageUrl);
                                        other.put("errorCode", "1");
                                        other.put("errorMsg", "白屏");
                                        other.put("checkType", "1");
                                        other.put("checkTypeDesc", "正常检测");
                                        other.put("checkStatus", whiteLogBean.getCheckStatus());
                                        other.put("statusDesc", whiteLogBean.getStatusDesc());
                                        other.put("stayTime", String.valueOf(stayTime));
                                        if (!whiteMsgCopy.isEmpty()) {
                                            other.put("errorInfo", JSON.toJSONString(whiteMsgCopy));
                                        }
                                        builder.setOther(other);
                                        builder.build().i();
                                    }
                                    // The screenshot is recycled on both success and error, since
                                    // nothing else holds it after analysis.
                                    if (captureBitmap != null && !captureBitmap.isRecycled()) {
                                        captureBitmap.recycle();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (captureBitmap != null && !captureBitmap.isRecycled()) {
                                        captureBitmap.recycle();
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        }
    }

    // Blanks the page, drops listeners, cache and history, detaches from the parent and then
    // destroys; unlike resetWebView it does not send the pending performance log.
    public void removeWebView() {
        loadUrl(ABOUT_BLANK);
        stopLoading();
        setOnPageErrorListener(null);
        setmOnPageListener(null);
        setOnNativeCallback(null);
        clearCache(true);
        clearHistory();

        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
        destroy();
    }

    public void resetWebView() {
        // Clears the blank-check state first, so a pause during teardown does not check the old
        // page, and sends any pending performance log with the fromNative and fromCache flags
        // before dropping it.
        clearWhiteCheckState();
        stopLoading();
        loadUrl(ABOUT_BLANK);
        setOnPageErrorListener(null);
        setmOnPageListener(null);
        setOnNativeCallback(null);
        clearCache(true);
        clearHistory();
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
         // 上报加载结果
            if (mBuilder != null) {
                Map<String, String> others = mBuilder.getOthers();
                if (others != null) {
                    others.put("fromNative", String.valueOf(fromNative));
                    others.put("fromCache", String.valueOf(fromCache));
                }
                // 上报页面加载完成时间
                mBuilder.build().i();
                mBuilder = null;
            }
        // Clearing resumeTime lets the next recordResumeTime record again when the view is reused;
        // initTime is left as it is.
        resumeTime = 0;
    }

    public void destroyWebView() {
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
        destroy();
    }

    // Rebinds a reused view to a new context: the user hook, bridge and keyboard workaround run
    // again, and the interception switch and per-page counters are reset as in
    // initWebViewSettings.
    public void initWithContext(Context context) {
        mContext = context;
        X5WebViewManager.getInstance().getIX5User().X5InitExpand(this, mContext);
        if (null != jsHandlerApi) {
            jsHandlerApi.setmContext(mContext);
        }

        if (context instanceof Activity) {
            AndroidBug5497Workaround.assistActivity((Activity) context);
        }
        interceptH5Request = X5WebViewManager.getInstance().isInterceptH5Request();
        resCount = 0;
        hitCount = 0;
        hasFinish = false;
        fromCache = false;
        fromNative = false;
        checkFlag = false;
    }

    public void setBaseContext(Context context) {
        mContext = context;
    }

    // receiveTime is an absolute timestamp. Example: initTime 1000 and receiveTime 2500 give
    // pageReady 1500, which starts a new log if none is pending or is added to the pending one.
    public void pageReady(long receiveTime) {
        if (receiveTime > 0) {
            long pageReady = receiveTime - initTime;
            if(mBuilder==null){
                doRecordPagePerformance(formatUrl,0,pageReady);
            }else {
                Map<String, String> maps = mBuilder.getOthers();
                maps.put("pageReady", String.valueOf(pageReady));
                mBuilder.setOther(maps);
            }
            // 只接受当前页面的就绪消息
            if (isReadyForCurrentPage(receiveTime)) {
                putWhiteMsg(WHITE_MSG_HTML_LOAD, WHITE_MSG_SUCCESS);
                putWhiteMsg(WHITE_MSG_RESOURCE_LOAD, WHITE_MSG_SUCCESS);
                putWhiteMsg(WHITE_MSG_PAGE_READY, WHITE_MSG_SUCCESS);
            }
        }
    }

    // Sends the pending log only if one exists. Times are made relative to initTime.
    // appearToRenderDuration is render minus resumeTime when rendering came after the page
    // appeared, and 0 otherwise; for example, initTime 1000, resumeTime 2000 and contentRender
    // 3500 give 2500 and 1500.
    public void pagePerformanceUpload(PagePerformanceInfo info) {
        if (info != null && mBuilder != null) {
            Map<String, String> maps = mBuilder.getOthers();
            if (maps == null) {
                maps = new HashMap<>();
            }
            long pageContentReady = info.getContentReady();
            if (pageContentReady > 0) {
                pageContentReady = info.getContentReady() - initTime;
                maps.put("contentReady", String.valueOf(pageContentReady));
            }
            if (info.getContentRender() > 0) {
                long appearToRenderTime = 0;
                pageContentReady = info.getContentRender() - initTime;
                maps.put("contentRender", String.valueOf(pageContentReady));
                if (resumeTime > 0) {
                    LogUtils.printLog("X5webView_RenderDua", info.getContentRender() + "" + "--resCount==" + resCount + "----hitCount==" + hitCount);
                    if (info.getContentRender() > resumeTime) {
                        appearToRenderTime = info.getContentRender() - resumeTime;
                    }
                    // The resource and hit counters go into the log only when an appearance time
                    // was recorded.
                    maps.put("resCount", String.valueOf(resCount));
                    maps.put("hitCount", String.valueOf(hitCount));
                }
                maps.put("appearToRenderDuration", String.valueOf(appearToRenderTime));
            }
            maps.put("fromNative", String.valueOf(fromNative));
            maps.put("fromCache", String.valueOf(fromCache));
            mBuilder.setOther(maps);

            // 上报页面加载完成时间
            mBuilder.build().i();
            mBuilder = null;
        }
    }
    /**
     * 页面开始加载上报（仅WLZ租户）
     * @param url
     */
    public void pageStartedPoint(String url){
        // Logs the page start with the current initTime, only when the WLZ tenant check passes.
        if(!TenantAndChannelUtils.isWLZTenant()){
            return;
        }
        AliLogStore.Builder startLogStore = new AliLogStore.Builder();
        startLogStore.setKeyword("webViewPageStarted");
        Map<String, String> others1 = new HashMap<>(2);
        others1.put("url", url);
        others1.put("content", String.valueOf(initTime));
        startLogStore.setOther(others1);
        startLogStore.build().i();
    }

    // Safe from any thread. Creates the map on first use, and a success never overwrites a
    // failure: after htmlLoad is "-1", putting "1" leaves it at "-1".
    public void putWhiteMsg(String message, String success) {
        synchronized (whiteMsgLock) {
            if (whiteMsg == null) {
                whiteMsg = new HashMap<>();
            }
            if (WHITE_MSG_SUCCESS.equals(success) && WHITE_MSG_FAILED.equals(whiteMsg.get(message))) {
                return;
            }
            whiteMsg.put(message, success);
        }
    }

    private void resetWhiteCheckState(String url) {
        synchronized (whiteMsgLock) {
            whiteMsg = new HashMap<>();
            checkFlag = false;
            // An empty URL or about:blank turns the check off for this page by setting the start
            // time to 0, which processWhenPause and isReadyForCurrentPage both treat as no page.
            if (TextUtils.isEmpty(url) || ABOUT_BLANK.equalsIgnoreCase(url)) {
                whiteCheckStartTime = 0L;
                return;
            }
            whiteCheckStartTime = System.currentTimeMillis();
            whiteMsg.put(WHITE_MSG_HTML_LOAD, WHITE_MSG_PENDING);
            whiteMsg.put(WHITE_MSG_RESOURCE_LOAD, WHITE_MSG_PENDING);
        }
    }

    private void clearWhiteCheckState() {
        synchronized (whiteMsgLock) {
            whiteMsg = null;
            whiteCheckStartTime = 0L;
            checkFlag = false;
        }
    }

    // Returns a copy made under the lock, so the caller can read it and serialise it to JSON while
    // other threads keep updating the live map.
    private Map<String, String> getWhiteMsgSnapshot() {
        synchronized (whiteMsgLock) {
            return whiteMsg == null ? new HashMap<>() : new HashMap<>(whiteMsg);
        }
    }

    private boolean isPageLoadSuccess(Map<String, String> stateSnapshot) {
        return WHITE_MSG_SUCCESS.equals(stateSnapshot.get(WHITE_MSG_HTML_LOAD))
                && WHITE_MSG_SUCCESS.equals(stateSnapshot.get(WHITE_MSG_RESOURCE_LOAD))
                && WHITE_MSG_SUCCESS.equals(stateSnapshot.get(WHITE_MSG_PAGE_READY))
                && WHITE_MSG_SUCCESS.equals(stateSnapshot.get(WHITE_MSG_PAGE_FINISHED))
                && TextUtils.isEmpty(stateSnapshot.get(WHITE_MSG_FAIL_RESOURCE_URL));
    }

    private boolean isReadyForCurrentPage(long receiveTime) {
        return whiteCheckStartTime > 0 && receiveTime >= whiteCheckStartTime;
    }

    // A request counts as the main document if it is for the main frame or its URL exactly equals
    // formatUrl.
    private boolean isMainDocumentRequest(WebResourceRequest request) {
        if (request == null) {
            return false;
        }
        if (request.isForMainFrame()) {
            return true;
        }
        Uri requestUrl = request.getUrl();
        return requestUrl != null && TextUtils.equals(formatUrl, requestUrl.toString());
    }

    // Starts a timing log only when none is pending; if pageReady already created one, the
    // pageLoaded value is not recorded.
    private void pageLogNative(String url,long pageFisTime){
        if(url==null || url.equals(ABOUT_BLANK)){
            return ;
        }
        if(mBuilder==null){
            doRecordPagePerformance(url,pageFisTime,0);
        }
    }

    // mBuilder is set before anything can throw, so after an exception it stays set without the
    // extra fields, and later calls add to that builder rather than creating a new one.
    private void doRecordPagePerformance(String url,long pageFisTime,long pageReady) {
        try {
            mBuilder = new AliLogStore.Builder();
            mBuilder.setKeyword("pagePerformance");
            mBuilder.setLogType("performance");
            mBuilder.setPlatformType("webview-h5");
            // 记录页面性能数据
            Map<String, String> other = new HashMap<>();
            Uri uri = Uri.parse(url);
            String query = uri.getQuery();
            String[] urlArray = url.split("(/?\\?)|(/$)|(/?#)");
            if (query != null && urlArray != null) {
                other.put("query", query);
                String pageUrl;
                String specialId = uri.getQueryParameter("specialId");
                pageUrl = urlArray[0];
                StringBuilder pageUrlBuilder = new StringBuilder(pageUrl);
                if (specialId != null) {
                    pageUrlBuilder.append("?").append("specialId=").append(specialId);
                }
                pageUrl = pageUrlBuilder.toString();
                other.put("pageUrl", pageUrl);
            } else {
                other.put("pageUrl", url);
                other.put("query", "");
            }
            if(pageFisTime>0){
                other.put("pageLoaded", String.valueOf(pageFisTime));
            }
            if(pageReady>0){
                other.put("pageReady", String.valueOf(pageReady));
            }
            String pageUrl = other.get("pageUrl");
            if (pageUrl != null) {
                // Counts visits per pageUrl across all instances: the first log for a URL carries
                // visitCount 1, the next 2, and so on.
                Integer visitCount = visitMap.get(pageUrl);
                if (visitCount != null) {
                    visitCount++;
                    visitMap.put(pageUrl, visitCount);
                    other.put("visitCount", String.valueOf(visitCount));
                } else {
                    visitMap.put(pageUrl, 1);
                    other.put("visitCount", String.valueOf(1));
                }
            }
            mBuilder.setOther(other);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    // Static, so counts last as long as the process and are shared by every instance.
    private static Map<String,Integer> visitMap = new HashMap<>();

    @Override
    public void destroy() {
        mIsDestroyed = true;
        super.destroy();
    }

    private Map<String, String> ajaxRequestContents = new HashMap<>();
    // The key is later read from the marker query parameter of an intercepted ajax URL; each body
    // is returned once by getAjaxRequestBodyByUrl and then removed.
    public void addAjaxRequestBody(String md5, String body) {
        ajaxRequestContents.put(md5, body);
    }

    // Returns null if the URL has no marker parameter or no body was saved under that key; the
    // entry is removed, so a second request with the same key finds nothing.
    private String getAjaxRequestBodyByUrl(String url) {
        Uri uri = Uri.parse(url);
        String md5 = uri.getQueryParameter(MARKER);
        if (!TextUtils.isEmpty(md5)) {
            String body = ajaxRequestContents.get(md5);
            ajaxRequestContents.remove(md5);
            return body;
        }
        return null;
    }

    /**
     * 记录请求失败的日志
     */
    private void slsLogRequestError(String url, int errorCode, String errorMsg) {
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("proxyH5RequestError");
        builder.setLogType("network");
        builder.setPlatformType("webview-h5");
        builder.setHttpCode(String.valueOf(errorCode));
        builder.setErrorMsg(errorMsg);
        builder.setUrl(url);
        builder.build().i();
    }

    // Runs synchronously on the calling thread. The WebView's request headers are copied onto an
    // OkHttp GET; only responses whose content type contains "text/html" are rewritten by
    // enableIntercept, cached under fixedUrl and returned.
    private AjaxHtmlInfo requestHtmlInfo(String fixedUrl, WebResourceRequest request) {
        Request.Builder requestBuilder = new Request.Builder()
                .url(request.getUrl().toString());
        Map<String, String> headers = request.getRequestHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        Request firstRequest = requestBuilder.build();
        Call call = okHttpClient.newCall(firstRequest);
        Response response = null;
        try {
            response = call.execute();
            MediaType contentType = response.body() == null ? null : response.body().contentType();
            if (contentType != null && contentType.toString().contains("text/html")) {
                byte[] responsBody = AjaxInterceptJavascriptInterface.enableIntercept(mContext, response.body().bytes()).getBytes("UTF-8");
                AjaxHtmlInfo htmlInfo = new AjaxHtmlInfo(responsBody, "text/html", 180);
                ajaxHtmlMap.put(fixedUrl, htmlInfo);
                return htmlInfo;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
        return null;
    }

    private void uploadWebErrorLog(ConsoleMessage.MessageLevel level, String consoleMessage) {
        // Empty messages and messages about JSBridge not being defined are skipped.
        if (TextUtils.isEmpty(consoleMessage) || consoleMessage.contains("JSBridge is not defined")) {
            return;
        }
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("webViewConsoleLog");
        builder.setLogType("network");
        builder.setPlatformType("webview-h5");
        Map<String, String> other = new HashMap<>();
        // formatUrl takes priority, and getUrl is used only when it was never set.
        other.put("pageUrl", formatUrl == null ? getUrl() : formatUrl);
        other.put("errorMsg", consoleMessage);
        other.put("isUseX5Core", "false");
        builder.setOther(other);
        builder.build().e();
    }

    // Either error or errorResponse is expected; if both are given, only the network error's code
    // and message are recorded.
    private void uploadReceivedErrorLog(String type, WebResourceRequest request, WebResourceError error, WebResourceResponse errorResponse) {
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("webViewReceivedError");
        builder.setLogType("network");
        builder.setPlatformType("webview-h5");
        Map<String, String> other = new HashMap<>();
        other.put("pageUrl", formatUrl == null ? getUrl() : formatUrl);
        if (request != null) {
            other.put("requestUrl", String.valueOf(request.getUrl()));
            other.put("method", request.getMethod());
            other.put("header", String.valueOf(request.getRequestHeaders()));
        }
        other.put("errorType", type);
        if (error != null) {
            other.put("errorCode", String.valueOf(error.getErrorCode()));
            other.put("errorMsg", String.valueOf(error.getDescription()));
        } else if (errorResponse != null) {
            other.put("errorCode", String.valueOf(errorResponse.getStatusCode()));
            other.put("errorMsg", errorResponse.getReasonPhrase());
        }
        builder.setOther(other);
        builder.build().e();
    }

    // Refreshes offline package info at most once a minute. The stored URL must carry a numeric
    // timestamp parameter for Long.valueOf to parse; the new timestamp is saved before the
    // request, so pauses within the next 60000 ms skip it even if the fetch fails.
    private void checkUpdateOffline() {
        String h5FileUrl = OfflineManager.getInstance(getContext()).getH5FileUrl();
        if (h5FileUrl == null) {
            return;
        }
        String newPullTimeStr = LinkHandler.getInstance().getQueryParams(h5FileUrl, "timestamp");
        long newPullTime = Long.valueOf(newPullTimeStr);
        if (System.currentTimeMillis() - newPullTime > 60000) {
            String withNewPullTime = LinkHandler.getInstance().replace(h5FileUrl, "timestamp", String.valueOf(System.currentTimeMillis()));
            OfflineManager.getInstance(getContext()).setH5FileUrl(withNewPullTime);
            ApiClient.getInstance().create(WebApiService.class)
                    .getH5OfflineInfo(withNewPullTime)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<OfflineInfo>(new INetCallBack<OfflineInfo>() {
                        @Override
                        public void onSuccess(OfflineInfo offlineInfo) {
                            if (offlineInfo == null) {
                                return;
                            }
                            // Only a non-null result is passed to the offline manager; failures
                            // are ignored.
                            OfflineManager.getInstance(getContext()).fetchSuccess(offlineInfo);
                        }

                        @Override
                        public void onFailed(String s, OfflineInfo offlineInfo) {

                        }
                    }));
        }

    }

    // Cookies are attached and the app-page flag is updated before loading; javascript: URLs keep
    // the flag for the current page. The timer starts after the load call.
    @Override
    public void loadUrl(String url) {
        ChannelSaveInfoUtils.appendCookieToDomain(url);
        if (url != null && !url.startsWith("javascript:")) {
            updateAppPage(url);
        }
        super.loadUrl(url);
        startInitTime();
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String failUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, failUrl);
        startInitTime();
    }

    /**
     * H5判断是否有该方法
     *
     * @param methodName     方法名称
     * @param hasMethodCallback 返回是否有方法：true有，false没有
     */
    public void hasMethod(final String methodName, final IHasMethodCallback hasMethodCallback) {
        // Evaluates "<name> === undefined". Only the string "false", meaning the name is defined,
        // reports true; any other result, including an error, reports false. The leading
        // "javascript:" is parsed as a JavaScript label.
        evaluateJavascript(String.format("javascript:%s === undefined", methodName), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (hasMethodCallback != null) {
                    hasMethodCallback.checkResult("false".equals(value));
                }
            }
        });
    }
}
