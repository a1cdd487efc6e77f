/*
 * Hosts a web page in an X5WebView, taking a pooled instance when one is available, and wraps it
 * with a title bar, a progress bar and an error page. initView builds the views and attaches the
 * page listeners, and initData then reads the arguments bundle, lets the subclass parse URL
 * parameters and sets up the title. Lifecycle callbacks, EventBus events and the message-manager
 * subscription are passed on to the page's JS handler, or reload the page. A renderer crash sets
 * mRenderProcessGone and destroys the view, which is rebuilt at once if the fragment is resumed,
 * or else on the next onResume. A load error shows the error page and sets isPageError, and this
 * blocks the delayed hide of the error page until the refresh button clears it.
 */
package com.dalverix.library.x5webview.x5.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBigDataLinkH5Fragment;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.base.IPresenter;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.NetWorkUtil;
import com.dalverix.library.framework.utils.Softkeyboardlistener;
import com.dalverix.library.framework.utils.UrlUtil;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.mq.subscriber.NativeMsgResultCallback;
import com.dalverix.library.mq.subscriber.NativeSubscriber;
import com.dalverix.library.x5webview.R;
import com.dalverix.library.x5webview.bean.ErrorInfoBean;
import com.dalverix.library.x5webview.bean.LeftTitleBean;
import com.dalverix.library.x5webview.buriedpoint.WebViewClkEvent;
import com.dalverix.library.x5webview.buriedpoint.WebViewPageEvent;
import com.dalverix.library.x5webview.event.EventManger;
import com.dalverix.library.x5webview.event.EventSaveBean;
import com.dalverix.library.x5webview.event.RefreshPageEvent;
import com.dalverix.library.x5webview.helper.WebViewCameraHelper;
import com.dalverix.library.x5webview.jshandler.JsHandleBean;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dalverix.library.x5webview.utils.HandlerUtil;
import com.dalverix.library.x5webview.utils.LogUtils;
import com.dalverix.library.x5webview.utils.X5UrlUtils;
import com.dalverix.library.x5webview.x5.LinkHandler;
import com.dalverix.library.x5webview.x5.WebPools;
import com.dalverix.library.x5webview.x5.X5PageListener;
import com.dalverix.library.x5webview.x5.X5WebView;
import com.dalverix.library.x5webview.x5.interfaces.OnScrollChangedListener;
import com.dalverix.library.x5webview.x5.interfaces.base.OnNativeListener;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * <p> WebView容器
 */
public abstract class BaseX5WebFragment<T extends IPresenter> extends BaseBigDataLinkH5Fragment<T> implements View.OnClickListener, OnScrollChangedListener, Utils.OnAppStatusChangedListener {
    /**
     * Can come from WebPools or be created here. destroyWebview sets it to null, which is why most
     * callbacks check it for null first.
     */
    protected X5WebView mX5WebView;
    protected FrameLayout mFlTitleBar;
    protected FrameLayout mFlTitleBarFloat;
    private OnScrollChangedListener mOnScrollChangedListener;
    /**
     * Raw link from the "link" argument. Each load appends common parameters to it, and it is also
     * returned as the buried-point page id.
     */
    protected String mOriginalUrl = "";
    /**
     * Filled from "default_title" or from the URL's title parameter. While it is non-empty, titles
     * reported by the page are ignored.
     */
    protected String mTitle = "";
    protected boolean mIsFullscreen = false;
    /**
     * getInt returns 0 for a missing key, so -1 only remains when there is no arguments bundle.
     */
    protected int mDefaultRightIcon = -1;
    protected OnNativeListener mOnNativeListener;
    private FrameLayout errorFl;
    protected LeftTitleBean mLeftTitleBean01;
    protected boolean mIsCalcStatusBarH;
    private ErrorPageView mErrorPageView;
    private View mTitleBarView;
    private ProgressBar webProgress;

    /**
     * Becomes true at the end of the first onResume, so "onShow" is sent on later resumes only.
     */
    private boolean isFirstNotShow = false;

    //打开的是否是白屏 或 加载错误的页面
    private boolean isPageError = false;
    /**
     * Set when the error page's refresh is tapped. It stops the center animation on the next page
     * start and is cleared when a page finishes.
     */
    private boolean mIsRefreshClick;
    protected Bundle mArguments;

    //是否自行手动记录onResume时间
    private boolean manualRecordResume = false;

    /**
     * Changed only by the keyboard listener, which monitorSoftKeyboard attaches for one
     * customer-service path. It is read when the bottom padding is computed.
     */
    protected boolean keyboardIsShow = false;

    protected Gson mGson;

    /**
     * Message topic subscribed in onCreate. When it arrives, the original link is reloaded.
     */
    public static final String RESCUE_H5_LOGOUT_EVENT = "RESCUE_H5_LOGOUT_EVENT";
    
    @Override
    public int getLayoutId() {
        return R.layout.lib_base_x5_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.printLog("X5webView_fragmentCre", System.currentTimeMillis() + "");

        // 注册 ACGMsgManager
        ACGMsgManager.getInstance().subscribe(
                new NativeSubscriber(this.toString(), RESCUE_H5_LOGOUT_EVENT,
                        new NativeMsgResultCallback() {
                            @Override
                            public void result(String data) {
                                // Rebuilds the URL with fresh common parameters and reloads it.
                                // Nothing happens if there is no link or the view has been
                                // destroyed. The subscription is keyed by this.toString(), and
                                // onDestroy removes it by the same key.
                                if (!TextUtils.isEmpty(mOriginalUrl) && mX5WebView != null) {
                                    String formatUrl = X5UrlUtils.urlAppendCommonParams(mOriginalUrl);
                                    mX5WebView.loadUrl(formatUrl);
                                    mX5WebView.setFormatUrl(formatUrl);
                                }
                            }
                        }
                )
        );
    }

    /**
     * 初始化WebView
     */
    private void initX5WebView() {
        long t1 = System.currentTimeMillis();
        // A pooled view matched to the link is tried first. getArguments() must be non-null at
        // this point.
        if (mX5WebView == null) {
            String link = X5UrlUtils.compatAbnormalPathUrl(getArguments().getString("link"));
            mX5WebView = WebPools.getInstance().acquireWebViewByUrl(getActivity(), link);
        }

        // If no view matches the link, a generic pooled view is used instead.
        if (mX5WebView == null) {
            mX5WebView = WebPools.getInstance().acquireWebView(getActivity());
        }

        if (mX5WebView != null) {
            // A reused view may still sit in an old container. A View can have only one parent, so
            // addView below would throw if it were not detached first.
            if (mX5WebView.getParent() != null && mX5WebView.getParent() != null) {
                ((ViewGroup) mX5WebView.getParent()).removeView(mX5WebView);
            }
        }

        // Last fallback when the pool returns nothing.
        if (mX5WebView == null) {
            mX5WebView = new X5WebView(getActivity());
        }
        mX5WebView.setCompatScrollChangedListener(this);
        // Drops any back history left on a reused instance, so back navigation starts fresh on
        // this page.
        mX5WebView.clearHistory();

        FrameLayout flWeb = (FrameLayout) findView(R.id.fl_web);
        flWeb.addView(mX5WebView);
        LogUtils.printLog("X5webView_Create", (System.currentTimeMillis() - t1) + "");
    }

    /**
     * 初始化白屏
     */
    private void initErrPageView() {
        errorFl = (FrameLayout) findView(R.id.fl_error);
        mErrorPageView = new ErrorPageView(getActivity());
        //开启toolBar
        mErrorPageView.showToolBar();

        // The home tab has nowhere to go back to, so the back icon is hidden there.
        mErrorPageView.setIvBackVisibility(isHomeTab() ? View.GONE : View.VISIBLE);

        // Clearing isPageError lets the next matching page finish hide the error page.
        // mIsRefreshClick suppresses the fullscreen center animation during the reload.
        mErrorPageView.setOnRefreshClickListener(() -> {
            if (mX5WebView != null) {
                mIsRefreshClick = true;
                isPageError = false;
                mX5WebView.reload();
            }
        });

        errorFl.addView(mErrorPageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public X5WebView getX5WebView() {
        return mX5WebView;
    }

    /**
     * 销毁并重新创建WebView
     */
    private void recreateAndLoadWebView() {
        // Called after destroyWebview has nulled the field, so initX5WebView acquires or creates a
        // new instance.
        if (CommonUtil.pageIsFinished(getActivity())) return;
        Log.i("BaseX5WebFragment", "Recreating WebView and loading url: " + mOriginalUrl);
        // 重新初始化并加载URL
        initX5WebView();
        // The listeners were attached to the old instance, so they must be set again on the new
        // one.
        registerListener(); // 重新注册监听器
        if (!TextUtils.isEmpty(mOriginalUrl)) {
            String formatUrl = X5UrlUtils.urlAppendCommonParams(mOriginalUrl);
            if (mX5WebView != null) {
                mX5WebView.loadUrl(formatUrl);
                mX5WebView.setFormatUrl(formatUrl); // 确保formatUrl也更新
                uploadRenderProcessRecoveryEvent(mOriginalUrl);
            }
        }
        // Reset even when there is no URL to load, so onResume does not rebuild the view again.
        mRenderProcessGone = false; // 重置标志
    }

    private void uploadRenderProcessGoneEvent() {
        // Error-level log with the crashed link and the subclass name. Any exception is swallowed
        // so logging cannot break crash handling.
        try {
            AliLogStore.Builder logStoreBuilder = new AliLogStore.Builder();
            logStoreBuilder.setKeyword("fragmentWebViewRenderProcessGone"); // 特定关键字
            logStoreBuilder.setLogType("network");
            logStoreBuilder.setPlatformType("webview-h5");
            Map<String, String> other = new HashMap<>();
            other.put("crashedUrl", mOriginalUrl != null ? mOriginalUrl : "unknown");
            other.put("fragmentClass", this.getClass().getSimpleName());
            logStoreBuilder.setOther(other);
            logStoreBuilder.build().e();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadRenderProcessRecoveryEvent(String recoveredUrl) {
        // Info-level counterpart, sent after a rebuilt view has started loading the link again.
        try {
            AliLogStore.Builder logStoreBuilder = new AliLogStore.Builder();
            logStoreBuilder.setKeyword("fragmentWebViewRenderProcessRecovery"); // 特定关键字
            logStoreBuilder.setLogType("network");
            logStoreBuilder.setPlatformType("webview-h5");
            Map<String, String> other = new HashMap<>();
            other.put("recoveredUrl", recoveredUrl);
            other.put("fragmentClass", this.getClass().getSimpleName());
            logStoreBuilder.setOther(other);
            logStoreBuilder.build().i();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // Order matters here. The progress bar must be found before registerListener, whose
        // callbacks use it. registerListener also needs mX5WebView from initX5WebView. The error
        // views are created before any error callback can reach them.
        if(CommonUtil.pageIsFinished(getActivity())) return;
        mFlTitleBar = (FrameLayout) findView(R.id.fl_title_bar);
        mFlTitleBarFloat = (FrameLayout) findView(R.id.fl_titleBar_float);
        webProgress = (ProgressBar) findView(R.id.webProgress);

        mTitleBarView = createTitleBar();
        initX5WebView();
        initAbmCenterAnim();
        initErrPageView();
        registerListener();
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        AppUtils.registerAppStatusChangedListener(this);
    }

    protected void setEdgeToEdgeCompat() {
        // Pads web_container by the system-bar insets. The top padding is 0 in fullscreen.
        // Returning CONSUMED stops child views from applying the same insets again.
        View fl_web = findView(R.id.web_container);
        ViewCompat.setOnApplyWindowInsetsListener(fl_web, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, mIsFullscreen ? 0 : systemBars.top, 0, getWebContainerBottom(systemBars.bottom));
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Example with a bottom inset of 48: normal pages get 48; the customer-service page gets 24
     * with the keyboard hidden and 0 with it shown. The value is only recomputed when insets are
     * dispatched again.
     */
    private int getWebContainerBottom(int bottom) {
        // 非客服页面直接返回 bottom
        if (!isCustomerServicePage()) {
            return bottom;
        }
        return keyboardIsShow ? 0 : bottom / 2;
    }

    /**
     * 是否为客服页面
     */
    private boolean isCustomerServicePage() {
        // Matches the host substring anywhere in the link, query string included.
        if (TextUtils.isEmpty(mOriginalUrl)) {
            return false;
        }
        return mOriginalUrl.contains("udesk.cn");
    }

    protected abstract void parseUrlParam();


    @Override
    public void initData() {
        if(CommonUtil.pageIsFinished(getActivity())) return;
        mGson = new Gson();
        mArguments = getArguments();
        if (mArguments != null) {
            // Missing keys give 0, null or false. A missing "link" therefore leaves mOriginalUrl
            // null, and the later isEmpty checks treat that as empty.
            mDefaultRightIcon = mArguments.getInt("defaultRightIcon");
            mTitle = mArguments.getString("default_title");
            mOriginalUrl = mArguments.getString("link");
            mIsFullscreen = mArguments.getBoolean("fullscreen");
            mIsCalcStatusBarH = mArguments.getBoolean("isCalcStatusBarH");
        }

        // Fullscreen pages show neither the title bar nor the progress bar. initTitleData keeps
        // the bar hidden in that case.
        if (mIsFullscreen) {
            mFlTitleBar.setVisibility(View.GONE);
            webProgress.setVisibility(View.GONE);
        } else {
            mFlTitleBar.setVisibility(View.VISIBLE);
            webProgress.setVisibility(View.VISIBLE);
        }

        if (mIsCalcStatusBarH) {
            int statusBarH = ACGSystemBarUtils.getStatusBarHeight();
            // Moves the error page below the status bar when the caller asks for this.
            errorFl.setPadding(0, statusBarH, 0, 0);
        }

        if (mOnNativeListener != null) {
            mOnNativeListener.uploadOnCreateLog(mOriginalUrl);
        }

        // Runs after the arguments are read, so the subclass sees mOriginalUrl and mArguments. It
        // runs before initTitleData, which may replace mTitle.
        parseUrlParam();

        initTitleData();

        monitorSoftKeyboard();

        setEdgeToEdgeCompat();
    }

    /**
     * 监听软件盘
     */
    private void monitorSoftKeyboard() {
        if (CommonUtil.pageIsFinished(getActivity())) {
            return;
        }
        // Only this customer-service path gets a keyboard listener. Every other page keeps
        // keyboardIsShow false.
        if (EmptyUtil.isNotEmpty(mOriginalUrl) && mOriginalUrl.contains("access.s4.udesk.cn/im_client/")) {
            //软键盘显示隐藏监听
            Softkeyboardlistener.setListener(getActivity(), new Softkeyboardlistener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    keyboardIsShow = true;
                }

                @Override
                public void keyBoardHide(int height) {
                    keyboardIsShow = false;
                }
            });
        }
    }

    /**
     * 初始化TitleBar数据
     */
    public void initTitleData() {
        // The containers show only when the subclass returned a title bar and the container
        // actually has child views.
        if (mTitleBarView == null) {
            mFlTitleBar.setVisibility(View.GONE);
            mFlTitleBarFloat.setVisibility(View.GONE);
        } else {
            if (!mIsFullscreen) {
                mFlTitleBar.setVisibility(mFlTitleBar.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            }
            mFlTitleBarFloat.setVisibility(mFlTitleBarFloat.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }

        if (EmptyUtil.isNotEmpty(mOriginalUrl)) {
            Map<String, Object> params = UrlUtil.getUrlParams(mOriginalUrl);
            // Decoding repeats until one more decode changes nothing. For "%2541", the first pass
            // gives "%41" and the second gives "A". Decoding "A" returns "A", so the loop stops. A
            // malformed escape throws, keeps the last decoded value, and the title is still
            // applied.
            if (mOriginalUrl.indexOf("title") > -1 && params.containsKey("title")) {
                mTitle = String.valueOf(params.get("title"));
                if (EmptyUtil.isNotEmpty(mTitle)) {
                    try {
                        String decodeUrl;
                        do {
                            decodeUrl = URLDecoder.decode(mTitle, "UTF-8");
                            mTitle = decodeUrl;// 解决连续掉URLDecoder.decode的异常转义问题
                        } while (!TextUtils.equals(decodeUrl, URLDecoder.decode(decodeUrl, "UTF-8")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    updateTitle(mTitle);
                }
            }
        }
    }

    public abstract View createTitleBar();

    /**
     * Subclasses override this to mark the home tab. It hides the error page's back icon and feeds
     * isABMHome.
     */
    protected boolean isHomeTab() {
        return false;
    }

    @Override
    public T initPresenter() {
        // No presenter by default. Subclasses return one if they need it.
        return null;
    }

    /**
     * 子类实现,修改标题栏
     *
     * @param title
     */
    public abstract void updateTitle(String title);

    public abstract void onBackPressed();

    @Override
    public void onClick(View v) {

    }

    /**
     * When true, onResume skips the JS visibility calls and onPause skips processWhenPause.
     */
    public boolean isABMHome() {
        return isHomeTab() && !TenantAndChannelUtils.isCApp();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("H5Performance_onResume", "" + System.currentTimeMillis());
        // The renderer crashed while the fragment was in the background, so the view was destroyed
        // then and is rebuilt now.
        if (mRenderProcessGone) {
            recreateAndLoadWebView();
        }
        // Subclasses that set manualRecordResume call manualRecordResumeTime themselves instead.
        if (mX5WebView != null && !manualRecordResume) {
            mX5WebView.recordResumeTime();
        }
        if (!TextUtils.isEmpty(mOriginalUrl) && mX5WebView != null) {
            if (mX5WebView.getJsHandlerApi() != null && !isABMHome()) {
                // Skipped on the first resume because isFirstNotShow is still false. It is set at
                // the end of this method.
                if (isFirstNotShow) {
                    mX5WebView.getJsHandlerApi().invokeHandle("onShow","{}");
                }
                //页面可见再上传日志
                mX5WebView.getJsHandlerApi().uploadPreloadLog();
                mX5WebView.getJsHandlerApi().invokeHandle("viewAppear", "{}");
            }

            // A link with refresh=1 is reloaded on resume, but only when UIStackHelper's last
            // activity is non-null and is not this fragment's activity.
            String state = LinkHandler.getInstance().getQueryParams(mOriginalUrl, "refresh");
            Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
            if (!TextUtils.isEmpty(state) && "1".equals(state)) {
                if (lastActivity != null && lastActivity != getActivity()) {
                    mX5WebView.reload();
                }
            }
        }
        isFirstNotShow = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // ABM home tabs keep their web view running while paused.
        if (!isABMHome()) {
            processWhenPause();
        }
    }

    /**
     * 页面失去焦点时对webview处理
     */
    public void processWhenPause() {
        if (mX5WebView != null) {
            mX5WebView.processWhenPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike onResume, "viewDisAppear" is not gated by isABMHome.
        if (!TextUtils.isEmpty(mOriginalUrl) && mX5WebView != null) {
            if (mX5WebView.getJsHandlerApi() != null) {
                mX5WebView.getJsHandlerApi().invokeHandle("viewDisAppear", "{}");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is guarded so repeated onStart calls do not register twice. It is only
        // removed in onDestroy, so events also arrive while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 接收保存状态修改，并通知H5
     *
     * @param eventSave
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveEvent(EventSaveBean eventSave) {
        // The handler only acts in the activity second from the top of the stack. For a stack of
        // [A, B, C], index 1 selects B. successMap maps an event key to a JS method name, and the
        // entry is removed after the call, so each key is delivered once.
        Stack stack = UIStackHelper.getInstance().getAll();
        ConcurrentHashMap<String, String> successMap = EventManger.getInstance().getSuccessMap();
        if (mX5WebView == null || mX5WebView.getJsHandlerApi() == null) {
            return;
        }
        if (eventSave == null || !EmptyUtil.isNotEmpty(successMap) || !EmptyUtil.isNotEmpty(stack)) {
            return;
        }
        if (stack.size() < 2) {
            return;
        }
        if (getActivity() == null || getActivity() != stack.get(stack.size() - 2)) {
            return;
        }
        try {
            // The page receives {"result":"save"} through the method name stored for the key.
            JSONObject js = new JSONObject();
            js.put("result", "save");
            String key = eventSave.getKey();
            if (key == null || successMap.get(key) == null) {
                return;
            }
            String methodName = successMap.get(key);
            mX5WebView.getJsHandlerApi().invokeHandle(methodName, js.toString());
            successMap.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收刷新页面事件
     *
     * @param event 包含刷新页面信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPageEvent(RefreshPageEvent event) {
        if (event == null || mX5WebView == null) {
            return;
        }
        // The debug toast is shown before the URL check, so every instance that receives the event
        // shows it.
        String page = event.getPage();
        int index = event.getIndex();
        if (LibBuriedPointManager.isDebug()) {
            ToastUtils.showLong(page + " 本地离线信息已更新，即将重新加载");
        }
        // Only pages whose formatted URL contains the event's page string are reloaded.
        if (mX5WebView.getFormatUrl() == null || !mX5WebView.getFormatUrl().contains(page)) {
            return;
        }
        // Reloads are staggered by index: index 0 runs right away and index 2 waits 4000 ms. The
        // view is checked again because it may be destroyed during the delay.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            if (mX5WebView != null) {
                mX5WebView.reload();
            }
        }, index * 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every registration made in onCreate, initView and onStart is undone here before the web
        // view is destroyed.
        ACGMsgManager.getInstance().unSubscribeByPageId(this.toString());
        AppUtils.unregisterAppStatusChangedListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        destroyWebview();
    }

    private void destroyWebview() {
        if (mX5WebView != null) {
            // Clearing the field makes later callbacks into their null-check no-ops. The pool is
            // then asked to prepare a new view with this fragment's context.
            mX5WebView.resetWebView();
            mX5WebView.destroyWebView();
            mX5WebView = null;
            WebPools.getInstance().rePrepareWebView(getContext());
        }
    }

    /**
     * 设置地址
     */
    protected void loadUrl() {
        // mOriginalUrl itself is replaced by the normalized link before the common parameters are
        // appended.
        if (!TextUtils.isEmpty(mOriginalUrl) && mX5WebView != null&& !CommonUtil.pageIsFinished(getActivity())) {
            mOriginalUrl = X5UrlUtils.compatAbnormalPathUrl(mOriginalUrl);
            String formatUrl = X5UrlUtils.urlAppendCommonParams(mOriginalUrl);
            x5StartLoad(formatUrl);
        }
    }

    /**
     * Requires a non-null mX5WebView. loadUrl checks this, but direct callers must too.
     */
    protected void x5StartLoad(String formatUrl) {
        LogUtils.printLog("X5webView_startLoad", System.currentTimeMillis() + "");
        // If the instance already holds a formatUrl, the load is skipped. Only the stored
        // formatUrl is replaced, and the pre-rule still runs.
        if (TextUtils.isEmpty(mX5WebView.getFormatUrl())) {
            mX5WebView.loadUrl(formatUrl);
        }
        mX5WebView.setFormatUrl(formatUrl);
        X5WebViewManager.getInstance().processPreRule(formatUrl);
    }

    @Override
    public void onForeground(Activity activity) {
        // Tells the page the app came to the foreground. Registered in initView through AppUtils.
        if (!TextUtils.isEmpty(mOriginalUrl) && mX5WebView != null) {
            if (mX5WebView.getJsHandlerApi() != null) {
                mX5WebView.getJsHandlerApi().invokeHandle("applicationEntryFront", "{}");
            }
        }
    }

    @Override
    public void onBackground(Activity activity) {
        // Tells the page the app went to the background.
        if (!TextUtils.isEmpty(mOriginalUrl) && mX5WebView != null) {
            if (mX5WebView.getJsHandlerApi() != null) {
                mX5WebView.getJsHandlerApi().invokeHandle("applicationEntryBack", "{}");
            }
        }
    }

    public boolean isManualRecordResume() {
        return manualRecordResume;
    }

    /**
     * Set to true when the subclass wants to choose when the resume time is recorded, through
     * manualRecordResumeTime.
     */
    public void setManualRecordResume(boolean manualRecordResume) {
        this.manualRecordResume = manualRecordResume;
    }

    public void manualRecordResumeTime() {
        if (mX5WebView != null) {
            mX5WebView.recordResumeTime();
        }
    }

    /**
     * 处理H5发起的原生跳转（插件、小程序、回退）
     *
     * @param pageUrl
     * @param str
     * @return 是否已处理
     */
    protected boolean onNative(String pageUrl, String str) {
        // Returns false when no listener is set. The listener is taken from X5WebViewManager in
        // registerListener.
        if (mOnNativeListener == null) {
            return false;
        }
        try {
            if (pageUrl.contains("plugin-private://")) {
                mOnNativeListener.openPluginPrivate(pageUrl);
                return true;
            } else if (pageUrl.contains("miniprogram-vtn://")) {
                String[] p = pageUrl.split("miniprogram-vtn://");
                if (p.length > 1) {
                    mOnNativeListener.openMiniProgram(2, p[1]);
                }
                return true;
            } else if (pageUrl.contains("miniprogram-abm://")) {
                String[] p = pageUrl.split("miniprogram-abm://");
                if (p.length > 1) {
                    mOnNativeListener.openMiniProgram(1, p[1]);
                }
                return true;
            }

            // The type parameter only matters when it is "pop". Any other value falls through and
            // returns false.
            Map<String, Object> params = UrlUtil.getUrlParams(pageUrl, true);
            String type = "";
            if (params.containsKey("type")) {
                type = (String) params.get("type");
            }
            if (EmptyUtil.isNotEmpty(type)) {
                if ("pop".equals(type)) {
                    // When the listener reports the "pop" bridge as cut, the page is closed
                    // through the JS handler's close. Otherwise the subclass's back handling runs.
                    if (mOnNativeListener.isCutBridge("pop") && mX5WebView != null && mX5WebView.getJsHandlerApi() != null) {
                        JsHandleBean jsHandleBean = new JsHandleBean();
                        jsHandleBean.setName("close");
                        mX5WebView.getJsHandlerApi().close(jsHandleBean);
                    } else {
                        onBackPressed();
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure is printed and passed to the listener, and the method then returns
            // false, so the caller treats the URL as unhandled.
            e.printStackTrace();
            try {
                mOnNativeListener.uploadExceptionLog(pageUrl, str, e.getMessage());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public String getBpPageId() {
        // The raw link, not the formatted URL, identifies the page for buried points.
        return mOriginalUrl;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        mOnScrollChangedListener = onScrollChangedListener;
    }

    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        // Scroll events from the web view are passed on only when an outside listener has been
        // set.
        if (mOnScrollChangedListener == null) {
            return;
        }
        mOnScrollChangedListener.onScroll(l, t, oldl, oldt);
    }

    /**
     * Empty by default. It is called on page start in fullscreen unless the load came from a
     * refresh tap.
     */
    protected void showCenterAnim() {
    }

    /**
     * Empty by default. It is called on page finish in fullscreen and on any load error.
     */
    protected void stopCenterLoading() {
    }

    private void initAbmCenterAnim() {
    }

    /**
     * Binds callbacks to the current mX5WebView, which must be non-null. It is called again after
     * every rebuild.
     */
    protected void registerListener() {
        mOnNativeListener = X5WebViewManager.getInstance().getOnNativeListener();
        mX5WebView.setmOnPageListener(new X5PageListener() {
            @Override
            public void onProgressChanged(int newProgress) {
                // Progress only moves forward and is never reset. After it once reaches 100, later
                // loads keep it at 100 and the bar hides at their finish.
                if (newProgress > webProgress.getProgress()) {
                    webProgress.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(String title) {
                // Page titles are used only when no title came from the arguments or the URL.
                if (TextUtils.isEmpty(mTitle)) {
                    updateTitle(title);
                }
            }

            @Override
            public void onPageStart(String url) {
                webProgress.setVisibility(View.VISIBLE);
                if (mIsFullscreen && !mIsRefreshClick) {
                    showCenterAnim();
                }
            }

            @Override
            public void onPageFinish(String url, boolean isReceivedError, boolean isReceivedHttpError) {
                if (webProgress.getProgress() >= 100) {
                    webProgress.setVisibility(View.GONE);
                }
                if (mIsFullscreen) {
                    stopCenterLoading();
                }
                mIsRefreshClick = false;
                if(CommonUtil.pageIsFinished(getActivity())) return;
                // Only a finish for the stored formatted URL, with no error recorded, schedules
                // hiding the error page 3000 ms later.
                if (EmptyUtil.isNotEmpty(mX5WebView.getFormatUrl()) && mX5WebView.getFormatUrl().equals(url) && !isPageError) {
                    goneErrPageViewByIsWhite(3000);
                }
            }

            @Override
            public boolean onRenderProcessGone() {
                // The flag stays true when the fragment is not resumed, so onResume performs the
                // rebuild.
                mRenderProcessGone = true;
                uploadRenderProcessGoneEvent();

                if (isResumed()) { // 如果Fragment正在前台
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 强制销毁当前的WebView实例
                            destroyWebview();
                            recreateAndLoadWebView(); // 尝试重新创建并加载
                        }
                    });
                } else {
                    // 不在前台时先销毁，回到前台后在onResume中重新创建
                    destroyWebview();
                }

                // Returning true reports the crash as handled.
                return true; // 表示我们已经处理了这个情况
            }
        });
        mX5WebView.setOnPageErrorListener((errorCode, errorMessage, errorType) -> {
            Activity activity = getActivity();
            // Errors are ignored for external links and for a finishing page.
            if (CommonUtil.pageIsFinished(activity) || mX5WebView.isExternalLink()) {
                return;
            }
            webProgress.setVisibility(View.GONE);
            try {
                String formatUrl = mX5WebView.getFormatUrl();
                ErrorInfoBean errorInfoBean = new ErrorInfoBean();
                errorInfoBean.setFormatUrl(formatUrl);
                if (ErrorInfoBean.ErrorType.OnReceivedError.equals(errorType)) {
                    ErrorInfoBean.OnReceivedError onReceivedError = new ErrorInfoBean.OnReceivedError(errorCode, errorMessage);
                    errorInfoBean.setOnReceivedError(onReceivedError);
                } else if (ErrorInfoBean.ErrorType.OnReceivedHttpError.equals(errorType)) {
                    ErrorInfoBean.OnReceivedHttpError onReceivedHttpError = new ErrorInfoBean.OnReceivedHttpError(errorCode, errorMessage);
                    errorInfoBean.setOnReceivedHttpError(onReceivedHttpError);
                }
                // Serialized error details are passed to the error page as its tip.
                String errorTip = mGson.toJson(errorInfoBean);
                stopCenterLoading();
                // The error page appears 850 ms later. The network check runs at display time and
                // picks the error type.
                errorFl.postDelayed(() -> {
                    if (mFlTitleBar != null) {
                        mFlTitleBar.setVisibility(View.GONE);
                    }
                    errorFl.setVisibility(View.VISIBLE);
                    boolean isConnect = NetWorkUtil.isNetworkAvailable(activity);
                    mErrorPageView.setErrorType(isConnect ? "6" : "1");
                    mErrorPageView.showErrorPageView(formatUrl, "NATIVE-H5", errorTip);
                }, 850);
                // Set at once, before the delayed display, so any pending goneErrPageViewByIsWhite
                // run skips its hide.
                isPageError = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Native jump requests from the page are routed to onNative.
        mX5WebView.setOnNativeCallback((pageUrl, str) -> onNative(pageUrl, str));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach the JS handler and the camera helper only while the view and its
        // handler exist.
        if (mX5WebView != null && mX5WebView.getJsHandlerApi() != null) {
            mX5WebView.getJsHandlerApi().onActivityResult(requestCode, resultCode, data);
            WebViewCameraHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Set in onRenderProcessGone and cleared in recreateAndLoadWebView. onResume reads it to
     * decide whether to rebuild.
     */
    private boolean mRenderProcessGone = false; // 标志位，表示渲染进程是否崩溃

    /**
     * clickTabEvent must be non-null. When page is null, the click event is sent without page
     * data.
     */
    public static void uploadBigDataBuriedPoint(WebViewPageEvent page, WebViewClkEvent clickTabEvent, Map<String, String> params) {
        EventBean eventBean = new EventBean();
        eventBean.setEvent_id(clickTabEvent.id);
        eventBean.setEvent_name(clickTabEvent.name);

        PageBean pageBean = null;
        if (page != null) {
            pageBean = new PageBean();
            pageBean.setPage_id(page.id);
            pageBean.setPage_name(page.name);
        }
        EventSendAnalyze.getInstance().sendClkEventToOss(eventBean, pageBean, params);
    }

    public boolean isFirstNotShow() {
        return isFirstNotShow;
    }

    /**
     * State is checked again when the delay ends. For example, a finish at time 0 followed by an
     * error at 1000 ms sets isPageError, so the hide at 3000 ms is skipped.
     */
    private void goneErrPageViewByIsWhite(long delay) {
        HandlerUtil.runOnUiThreadDelay(() -> {
            if (CommonUtil.pageIsFinished(getActivity()) || mX5WebView == null || mErrorPageView == null || errorFl == null) {
                return;
            }
            if (isPageError) {
                return;
            }
            if (!mIsFullscreen && mFlTitleBar != null) {
                mFlTitleBar.setVisibility(View.VISIBLE);
            }
            mErrorPageView.hideErrorPageView();
            errorFl.setVisibility(View.GONE);
        }, delay);
    }
}
