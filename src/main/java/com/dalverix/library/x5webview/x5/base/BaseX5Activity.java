/*
 * Hosts a web page fragment for the URL passed in the intent's "link" extra. getLayoutId reads
 * that URL's query flags to choose full-screen mode and the intercept flag, and initView
 * normalizes the URL and attaches the fragment that subclasses supply through createFragment.
 * initData hands whatever intercept flag getLayoutId settled on to the user hook from
 * X5WebViewManager. The stored URL also serves as the page id and as the source of the
 * "_source_app" tag, and activity results are forwarded to the fragment.
 */
package com.dalverix.library.x5webview.x5.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalverix.library.bigdata.buriedpoint.base.BaseH5BpActivity;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.framework.base.IPresenter;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.x5webview.R;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dalverix.library.x5webview.x5.LinkHandler;
import com.dalverix.library.x5webview.x5.interfaces.base.OnNativeListener;

import java.net.URLDecoder;

public abstract class BaseX5Activity<T extends IPresenter> extends BaseH5BpActivity<T> {

    protected String mOriginalUrl;
    protected boolean mIsIntercept;
    protected boolean mFullScreen;
    protected Bundle mExtras;
    protected String mDefaultTitle;
    protected int mDefaultRightIcon;
    protected BaseX5WebFragment mWebFragment;

    /**
     * 滑动返回
     */
    protected void initSwipeBackFinish() {
    }


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String url = intent.getStringExtra("link");

        // Intercept ends up true if the "intercept" extra is true or, failing that, the URL
        // carries intercept=true; a false extra does not block the URL parameter.
        if (intent.hasExtra("intercept")) {
            this.mIsIntercept = intent.getBooleanExtra("intercept", false);
        }

        if (!TextUtils.isEmpty(url)) {
            String fullSreen1 = LinkHandler.getInstance().getQueryParams(url, "fullScreen");
            String fullSreen2 = LinkHandler.getInstance().getQueryParams(url, "hideHeader");
            // Either flag set to "1" enables full screen, e.g. "?hideHeader=1" makes the system
            // bar transparent; any other value, or neither flag, clears it.
            if ("1".equals(fullSreen1) || "1".equals(fullSreen2)) {
                mFullScreen = true;
                ACGSystemBarUtils.setSystemBarTransparent(this);
            } else {
                mFullScreen = false;
            }
            if (!mIsIntercept) {
                String value = LinkHandler.getInstance().getQueryParams(url, "intercept");
                if ("true".equals(value)) {
                    mIsIntercept = true;
                }
            }
        }
        return R.layout.lib_x5_activity_container;
    }


    @Override
    public void initView() {
        initSwipeBackFinish();
        Intent intent = getIntent();
        mDefaultRightIcon = intent.getIntExtra("defaultRightIcon", -1);//默认右侧图片
        mDefaultTitle = intent.getStringExtra("default_title");//设置标题
        mExtras = intent.getExtras();
        // The null check lets a subclass set mOriginalUrl before this runs, so only an unset URL
        // is read from the intent.
        if (mOriginalUrl == null) {//如果为空，那么从intent中获取
            mOriginalUrl = getIntent().getStringExtra("link");
            try {
                String scheme = LinkHandler.getInstance().getScheme(mOriginalUrl);
                // A link with no detectable scheme is taken as percent-encoded and decoded once;
                // if decoding throws, the exception is only logged and the raw link stays in
                // place.
                if (EmptyUtil.isEmpty(scheme)) {
                    //URL传过来可能会被编码，先解码
                    mOriginalUrl = URLDecoder.decode(mOriginalUrl, "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An existing fragment is reused instead of calling createFragment again.
        if (mWebFragment == null) {
            mWebFragment = createFragment();
        }

        addFragment(R.id.fl_container, mWebFragment, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both the manager and its user hook are checked, so the flag is reported only when a hook
        // is registered.
        if (X5WebViewManager.getInstance() != null && X5WebViewManager.getInstance().getIX5User() != null)
            X5WebViewManager.getInstance().getIX5User().isIntercept(this, mIsIntercept);
    }

    @Override
    public T initPresenter() {
        // No presenter is created here.
        return null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * 创建Fragment
     */
    protected abstract BaseX5WebFragment createFragment();

    /**
     * Does nothing when no native listener is registered.
     */
    protected static void showDevelopTips() {
        OnNativeListener onNativeListener = X5WebViewManager.getInstance().getOnNativeListener();
        if (onNativeListener != null) {
            onNativeListener.showDevelopTips();
        }
    }

    @Override
    public String getBpPageId() {
        return mOriginalUrl;
    }

    @Override
    public String getSourceAppTag() {
        // Returns null for an empty URL, when the parameter is absent, or when parsing throws.
        if (TextUtils.isEmpty(mOriginalUrl)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(mOriginalUrl);
            return uri.getQueryParameter("_source_app");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the web fragment can handle requests it started.
        if (mWebFragment != null) {
            mWebFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
