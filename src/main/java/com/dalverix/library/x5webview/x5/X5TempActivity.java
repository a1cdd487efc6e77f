/*
 * Shows a single web page, either full-screen or under a toolbar, in a pooled X5WebView when
 * WebPools has one and a new one otherwise. getLayoutId reads the fullScreen flag from the intent
 * URL. initView builds the views and wires the page and JavaScript-bridge callbacks. The first
 * onResume decodes and routes the URL and completes it with token and appVersion before loading
 * it. Later lifecycle changes and app foreground/background changes reach the page as named JS
 * handler calls, and onDestroy tears the view down and asks the pool for a replacement.
 */
package com.dalverix.library.x5webview.x5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.bigdata.buriedpoint.inter.PageApi;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.framework.utils.PackageUtil;
import com.dalverix.library.x5webview.R;
import com.dalverix.library.x5webview.bean.LeftTitleBean;
import com.dalverix.library.x5webview.bean.RightTitleBean;
import com.dalverix.library.x5webview.interfaces.IX5User;
import com.dalverix.library.x5webview.jshandler.JsHandlerApi;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dalverix.library.x5webview.x5.interfaces.X5PageCenterLoadAnim;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 *  webview容器
 * usage: X5TempActivity.executeStartActivity(url,this);
 *        or X5TempActivity.executeStartActivity(url,this,defaultRightIcon);
 *        or X5TempActivity.executeStartActivity(url,this,"我的页面");
 */
public class X5TempActivity extends BaseBuriedPointLinkActivity implements PageApi, View.OnClickListener, Utils.OnAppStatusChangedListener {
    /**
     * Intent extra keys written by the executeStartActivity overloads and read by getLayoutId,
     * initData and onResume.
     */
    public static final String DEFAULT_RIGHT_ICON_KEY = "defaultRightIcon";
    public static final String URL_KEY = "web_url";
    public static final String DEFAULT_TITLE_KEY = "default_title";

    private X5WebView x5Webview;

    private X5WebProgress webProgress;

    private FrameLayout webCenterLoadAnim;

    private FrameLayout frame_back;

    private TextView tv_title;

    private ImageView left_icon;

    private ImageView right_icon01;

    private RelativeLayout h5ToolBar;
    //标题栏对象
    private LeftTitleBean leftTitleBean01;

    private RightTitleBean rightTitleBean01;

    /**
     * Decoded URL set on the first onResume; while it stays null the page has not been loaded, and
     * it also serves as the tracking page id.
     */
    private String webUrl;

    //全屏展示
    private boolean fullScreen;

    //动画资源
    private GifDrawable mGifDrawable;

    /**
     * Bridge callbacks post their view work through this executor so views are touched only on the
     * main thread.
     */
    private MainExecutor mainExecutor = new MainExecutor();

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra(URL_KEY);
        if (!TextUtils.isEmpty(url)) {
            Uri parse = Uri.parse(url);
            String fullScreenKey = parse.getQueryParameter("fullScreen");
            if ("1".equals(fullScreenKey)) {
                fullScreen = true;
                ACGSystemBarUtils.setSystemBarTransparent(this);
            } else {
                fullScreen = false;
            }
        }
        return R.layout.activity_x5;
    }

    @Override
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
        if ((fullScreen)){
            h5ToolBar.setVisibility(View.GONE);
            webProgress.setVisibility(View.GONE);
        }else {
            h5ToolBar.setVisibility(View.VISIBLE);
            webProgress.setVisibility(View.VISIBLE);
        }
        //加载loadingAbm
        initAbmCenterAnim();

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        FrameLayout content = findViewById(R.id.fl_web);
        // A pooled view comes back already bound to this activity; null means the queue was empty,
        // so a fresh view is built here.
        x5Webview = WebPools.getInstance().acquireWebView(X5TempActivity.this);
        if (x5Webview == null) {
            x5Webview = new X5WebView(X5TempActivity.this);
        }
        //复用的webview需先清除历史记录
        x5Webview.clearHistory();
        content.addView(x5Webview);
        registerListener();

        // Registers for app foreground/background events, which onDestroy unregisters.
        AppUtils.registerAppStatusChangedListener(this);
    }

    /**
     * 全屏情况下，加载动画
     */
    private void initAbmCenterAnim() {
        // The animation is optional; only a GifDrawable result is kept for start and stop, while
        // any other kind is only shown or hidden through the container's visibility.
        mCenterLoadAnim = X5WebViewManager.getInstance().getX5PageCenterLoadAnim();
        if (mCenterLoadAnim != null) {
            Object anim = mCenterLoadAnim.initCenterView(this, webCenterLoadAnim);
            if (anim instanceof GifDrawable) {
                mGifDrawable = (GifDrawable) anim;
            }
        }
    }

    private void showCenterAnim() {
        // Without a configured animation nothing happens here or in stopCenterAnim, and the
        // container keeps its layout visibility.
        if (mCenterLoadAnim != null) {
            webCenterLoadAnim.setVisibility(View.VISIBLE);
            if (mGifDrawable != null) {
                mGifDrawable.start();
            }
        }
    }

    private void stopCenterAnim() {
        if (mCenterLoadAnim != null) {
            webCenterLoadAnim.setVisibility(View.GONE);
            if (mGifDrawable != null && mGifDrawable.isRunning()) {
                mGifDrawable.stop();
            }
        }
    }

    /**
     * Set in initAbmCenterAnim from X5WebViewManager; null when no center animation is configured.
     */
    private X5PageCenterLoadAnim mCenterLoadAnim;

    private void registerListener() {
        x5Webview.setmOnPageListener(new X5PageListener() {
            @Override
            public void onProgressChanged(int newProgress) {
                webProgress.setWebProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(String title) {
                tv_title.setText(title);
            }

            @Override
            public void onPageStart(String url) {
                //显示顶部进度条
                webProgress.show();
                // Full-screen pages also show the center animation between onPageStart and
                // onPageFinish.
                if (fullScreen) {
                    //全屏时展示加载动画
                    showCenterAnim();
                }
            }

            @Override
            public void onPageFinish(String url, boolean canGoBack, boolean canGoForward) {
                webProgress.hide();
                if (fullScreen) {
                    //全屏时停止加载动画
                    stopCenterAnim();
                }
            }

            @Override
            public boolean onRenderProcessGone() {
                return false;
            }
        });
        // Each bridge callback posts its view updates through mainExecutor, whatever thread calls
        // it.
        x5Webview.setH5Params(new JsHandlerApi.IH5ParamsCall() {
            @Override
            public void resetTitle(String name) {
                // Empty names are ignored, keeping the current title.
                if (!TextUtils.isEmpty(name) && tv_title != null) {
                    mainExecutor.execute(() -> {
                        tv_title.setText(name);
                    });
                }
            }

            @Override
            public void resetTitleLeft(LeftTitleBean leftTitleBean) {
                if (leftTitleBean != null) {
                    // Stored so the back key and toolbar back button run the page's onClick
                    // handler instead of navigating.
                    leftTitleBean01 = leftTitleBean;
                    String iconUrl = leftTitleBean.getImage();
                    mainExecutor.execute(() -> {
                        // The posted task can run after the activity has finished, and this check
                        // skips the Glide load into a finished page.
                        if (CommonUtil.pageIsFinished(X5TempActivity.this)) return;
                        Glide.with(X5TempActivity.this).load(iconUrl).into(left_icon);
                    });
                }
            }

            @Override
            public void resetTitleRight(List<RightTitleBean> rightTitleBeanList) {

                if (rightTitleBeanList != null) {
                    // Only the first entry is used; a null or empty list, or a null first entry,
                    // leaves the right icon and rightTitleBean01 unchanged.
                    if (rightTitleBeanList.size() > 0) {
                        RightTitleBean rightTitleBean = rightTitleBeanList.get(0);
                        if (rightTitleBean != null) {
                            rightTitleBean01 = rightTitleBean;

                            String image = rightTitleBean.getImage();
                            mainExecutor.execute(() -> {
                                if (CommonUtil.pageIsFinished(X5TempActivity.this)) return;
                                if (rightTitleBean.isVisible()) {
                                    right_icon01.setVisibility(View.VISIBLE);
                                    Glide.with(X5TempActivity.this).load(image).into(right_icon01);

                                } else {
                                    // INVISIBLE rather than GONE keeps the icon's space in the
                                    // toolbar.
                                    right_icon01.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // -1 marks a missing icon extra, so the layout's default image stays; a null title
        // likewise leaves the layout text until the page sets one.
        int rightIcon = getIntent().getIntExtra(DEFAULT_RIGHT_ICON_KEY, -1);
        String defaultTitle = getIntent().getStringExtra(DEFAULT_TITLE_KEY);
        if (rightIcon != -1) right_icon01.setImageResource(rightIcon);
        if (defaultTitle != null) tv_title.setText(defaultTitle);
    }

    public static void executeStartActivity(String url, Context context) {
        // A null context starts nothing; the URL is stored as given and decoded only in onResume.
        if (context != null) {
            Intent intent = new Intent(context, X5TempActivity.class);
            intent.putExtra(URL_KEY, url);
            context.startActivity(intent);
        }
    }

    public static void executeStartActivity(String url, Context context, int defaultRightIcon) {
        if (context != null) {
            Intent intent = new Intent(context, X5TempActivity.class);
            intent.putExtra(URL_KEY, url);
            intent.putExtra(DEFAULT_RIGHT_ICON_KEY, defaultRightIcon);
            context.startActivity(intent);
        }
    }

    public static void executeStartActivity(String url, Context context, String defaultTitle) {
        if (context != null) {
            Intent intent = new Intent(context, X5TempActivity.class);
            intent.putExtra(URL_KEY, url);
            intent.putExtra(DEFAULT_TITLE_KEY, defaultTitle);
            context.startActivity(intent);
        }
    }

    @Override
    public Object initPresenter() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back handling goes in order: a page-supplied left-button handler takes over completely,
        // then web history, then closing the activity.
        if (leftTitleBean01 != null) {
            if (!TextUtils.isEmpty(leftTitleBean01.getOnClick())) {
                if (x5Webview != null) {
                    if (x5Webview.getJsHandlerApi() != null) {
                        x5Webview.getJsHandlerApi().invokeHandle(leftTitleBean01.getOnClick(), leftTitleBean01.getData());
                        return;
                    }
                }
            }
        }

        if (x5Webview != null) {
            if (x5Webview.canGoBack()) {
                x5Webview.goBack();
            } else {
                super.onBackPressed();//X5webView不能返回时直接关闭
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webUrl == null) {
            webUrl = getIntent().getStringExtra(URL_KEY);

            // A failed decode keeps the raw string; a null extra makes decode throw, and since the
            // catch leaves webUrl null, this first-load branch runs again on the next resume.
            try {
                webUrl = URLDecoder.decode(webUrl, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.i("x5WebViewUrl", webUrl == null ? "url为null" : webUrl);
            if (!EmptyUtil.isNotEmpty(webUrl)) return;//空视图,无需后续操作

            if ((x5Webview == null)) return;
            // dealSpecialUrl may return null, in which case nothing is loaded, but webUrl is
            // already set, so later resumes take the else branch.
            String afterDealUrl = UrlInterceptManager.getInstance().dealSpecialUrl(webUrl);

            if (afterDealUrl != null) {
                // A non-empty router result replaces the whole URL before any parameters are
                // added.
                String routeUrl = X5WebViewManager.getInstance().getIX5User().getH5HostByRouter(afterDealUrl);
                if (!EmptyUtil.isEmpty(routeUrl)) {
                    afterDealUrl = routeUrl;
                }
                String tokenValueFromWebUrl = LinkHandler.getInstance().getQueryParams(afterDealUrl, "token");
                String version = LinkHandler.getInstance().getQueryParams(afterDealUrl, "appVersion");

                Map<String, String> params = new HashMap<>(2);
                IX5User iX5User = X5WebViewManager.getInstance().getIX5User();
                //拼接Token参数
                if (iX5User != null && EmptyUtil.isNotEmpty(iX5User.getToken())) {
                    String tokenValueFromUser = iX5User.getToken();
                    if (tokenValueFromWebUrl == null) {
                        params.put("token", tokenValueFromUser);
                    } else {
                        afterDealUrl = LinkHandler.getInstance().replace(afterDealUrl, "token", tokenValueFromUser);
                    }
                }
                //拼接版本参数
                if (EmptyUtil.isEmpty(version)) {
                    String versionParam = PackageUtil.getVersionName(this);
                    if (versionParam != null) {
                        params.put("appVersion", versionParam);
                    }
                }

                String finalUrl = LinkHandler.getInstance().appendUrl(afterDealUrl, params);

                x5Webview.loadUrl(finalUrl);
            }
        } else {
            // Later resumes only notify the page with onShow and viewAppear and do not load the
            // URL again.
            if ((x5Webview != null) && (x5Webview.getJsHandlerApi() != null)) {
                x5Webview.getJsHandlerApi().invokeHandle("onShow", "{}");
                x5Webview.getJsHandlerApi().invokeHandle("viewAppear", "{}");
            }
            String isRefresh = LinkHandler.getInstance().getQueryParams(webUrl, "refresh");
            Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
            // refresh=1 in the URL reloads the page on return, but only when UIStackHelper reports
            // a last activity other than this one.
            if (!TextUtils.isEmpty(isRefresh) && "1".equals(isRefresh)) {
                if (x5Webview != null && lastActivity != null && lastActivity != this) {
                    x5Webview.reload();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Skipped when no URL was ever read, matching the guards in onForeground and onBackground.
        if (!TextUtils.isEmpty(webUrl)) {
            if ((x5Webview != null) && (x5Webview.getJsHandlerApi() != null)) {
                x5Webview.getJsHandlerApi().invokeHandle("viewDisAppear", "{}");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.unregisterAppStatusChangedListener(this);
        if (x5Webview != null) {
            // The view is reset, destroyed and dropped rather than returned to the queue;
            // rePrepareWebView then adds one replacement built from the application context, only
            // while the queue is below mPoolSize.
            x5Webview.resetWebView();
            x5Webview.destroyWebView();
            x5Webview = null;
            WebPools.getInstance().rePrepareWebView(this);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The toolbar back button goes through onBackPressed, so a page-set left handler applies
        // to it too.
        if (id == R.id.frame_back) {
            onBackPressed();
        } else if (id == R.id.right_icon01) {
            // Does nothing until the page has supplied a right-button bean through
            // resetTitleRight.
            if (rightTitleBean01 != null && x5Webview != null && x5Webview.getJsHandlerApi() != null) {
                x5Webview.getJsHandlerApi().invokeHandle(rightTitleBean01.getOnClick(), rightTitleBean01.getData());
            }
        }
    }

    @Override
    public String getBpPageId() {
        // Null until the first onResume reads the URL.
        return webUrl;
    }

    @Override
    public String getBpPageName() {
        return "";
    }

    @Override
    public void onForeground(Activity activity) {
        // App-wide foreground and background changes reach the page as applicationEntryFront and
        // applicationEntryBack, once a URL has been read.
        if (!TextUtils.isEmpty(webUrl)) {
            if ((x5Webview != null) && (x5Webview.getJsHandlerApi() != null)) {
                x5Webview.getJsHandlerApi().invokeHandle("applicationEntryFront", "{}");
            }
        }
    }

    @Override
    public void onBackground(Activity activity) {
        if (!TextUtils.isEmpty(webUrl)) {
            if ((x5Webview != null) && (x5Webview.getJsHandlerApi() != null)) {
                x5Webview.getJsHandlerApi().invokeHandle("applicationEntryBack", "{}");
            }
        }
    }

    /**
     * Runs each command later on the main looper, even when called from the main thread, because
     * Handler.post queues the task rather than running it inline.
     */
    static class MainExecutor implements Executor {

        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
