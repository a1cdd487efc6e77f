package com.dalverix.library.weex.base;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.IView;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A Weex page in a fragment. The page address comes in the "url" argument; its bundle (the page's
 * JS) is fetched from the Weex host (or taken from the local copy when the app keeps Weex pages
 * locally and the md5 matches) and rendered by a WXSDKInstance. While loading the subclass's
 * loading layout shows, on failure its error layout.
 */
public abstract class BaseWXFragment extends BaseFragment<BaseWXFragment.WXPresenter> implements IView, IWXRenderListener {

    public static final String EXTRA_URL = "url";

    protected WXSDKInstance wXSDKInstance;
    /**
     * md5 of the bundle being shown (or asked for).
     */
    protected String wxMD5 = "";

    private String mUrl = "";
    private FrameLayout mRootView;
    private FrameLayout mWeexContainer;
    private View mLoadingView;
    private View mErrView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(EXTRA_URL, "");
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = new FrameLayout(inflater.getContext());
        mWeexContainer = new FrameLayout(inflater.getContext());
        mRootView.addView(mWeexContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (getLoadingLayout() != 0) {
            mLoadingView = inflater.inflate(getLoadingLayout(), mRootView, false);
            mLoadingView.setVisibility(View.GONE);
            mRootView.addView(mLoadingView);
        }
        if (getErrLayout() != 0) {
            mErrView = inflater.inflate(getErrLayout(), mRootView, false);
            mErrView.setVisibility(View.GONE);
            mRootView.addView(mErrView);
        }
        return mRootView;
    }

    @Override
    public WXPresenter initPresenter() {
        return new WXPresenter(this);
    }

    @Override
    public void initView() {
        wXSDKInstance = new WXSDKInstance(getActivity());
        wXSDKInstance.registerRenderListener(this);
    }

    @Override
    public void initData() {
    }

    /**
     * The layout shown while the page loads; 0 for none.
     */
    public abstract int getLoadingLayout();

    /**
     * The layout shown when the page fails; 0 for none.
     */
    public abstract int getErrLayout();

    /**
     * The host the page's bundle is served from.
     */
    protected abstract String createWXHostname(Uri uri);

    /**
     * The page's module id (its bundle path on the Weex host) from the page address.
     */
    protected abstract String createModuleID(Uri uri);

    public String getModuleId() {
        if (TextUtils.isEmpty(mUrl)) {
            return "";
        }
        return createModuleID(Uri.parse(mUrl));
    }

    /**
     * Where the page's bundle is fetched: the Weex host followed by the module id, with the page
     * address's query.
     */
    public String getWXJsUrl() {
        if (TextUtils.isEmpty(mUrl)) {
            return "";
        }
        Uri uri = Uri.parse(mUrl);
        String host = createWXHostname(uri);
        String moduleId = createModuleID(uri);
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(moduleId)) {
            return mUrl;
        }
        String url = host.endsWith("/") || moduleId.startsWith("/") ? host + moduleId : host + "/" + moduleId;
        String query = uri.getEncodedQuery();
        return TextUtils.isEmpty(query) ? url : url + "?" + query;
    }

    /**
     * Whether the app keeps Weex bundles locally.
     */
    public boolean isOpenWXLocal() {
        return false;
    }

    /**
     * Whether the md5 is the one of the bundle the app expects.
     */
    public boolean checkMD5(String md5) {
        return false;
    }

    /**
     * Starts loading the page.
     */
    public void loadWX() {
        setLoadingViewStatus(true);
        requestConfig(getModuleId());
    }

    /**
     * Fetches the bundle of the module.
     */
    public void requestConfig(String moduleID) {
        if (isOpenWXLocal()) {
            getPresenter().loadWX(moduleID, wxMD5, getWXJsUrl());
            return;
        }
        getPresenter().requestWXContent(getWXJsUrl(), moduleID, wxMD5);
    }

    /**
     * The bundle arrived: render it.
     *
     * @param force       whether it is shown even if the same bundle already is
     * @param isLoadCache whether it came from the local copy
     */
    public void getWXContent(boolean force, boolean isLoadCache, String result) {
        if (wXSDKInstance == null || getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            setLoadingViewStatus(false);
            setErrViewStatus(true, "2");
            return;
        }
        Map<String, Object> options = new HashMap<>();
        options.put(WXSDKInstance.BUNDLE_URL, getWXJsUrl());
        wXSDKInstance.render(getModuleId(), result, options, null);
    }

    public void setLoadingViewStatus(boolean status) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(status ? View.VISIBLE : View.GONE);
        }
    }

    public void setErrViewStatus(boolean isShowErrPage) {
        setErrViewStatus(isShowErrPage, "");
    }

    /**
     * @param errType the error page's kind ("1" no network, "2" load failed, ...)
     */
    public void setErrViewStatus(boolean isShowErrPage, String errType) {
        if (mErrView != null) {
            mErrView.setVisibility(isShowErrPage ? View.VISIBLE : View.GONE);
        }
        if (mWeexContainer != null) {
            mWeexContainer.setVisibility(isShowErrPage ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mWeexContainer == null || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mWeexContainer.removeAllViews();
        mWeexContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        setLoadingViewStatus(false);
        setErrViewStatus(false);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        setLoadingViewStatus(false);
        setErrViewStatus(true, "2");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wXSDKInstance != null) {
            wXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wXSDKInstance != null) {
            wXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wXSDKInstance != null) {
            wXSDKInstance.onActivityDestroy();
            wXSDKInstance = null;
        }
    }

    /**
     * Fetches Weex bundles and keeps the local copies.
     */
    public static class WXPresenter extends BasePresenter<BaseWXFragment> {
        private static OkHttpClient sClient;

        public WXPresenter(BaseWXFragment view) {
            super(view);
        }

        /**
         * Shows the local copy of the module when its md5 is the expected one, otherwise fetches
         * the bundle from url.
         */
        public void loadWX(String moduleId, String md5, String url) {
            BaseWXFragment view = getView();
            if (view == null) {
                return;
            }
            Context context = view.getContext();
            File local = context == null ? null : cacheFile(context, moduleId);
            String content = local != null && local.isFile() ? FileIOUtils.readFile2String(local) : null;
            if (!TextUtils.isEmpty(content) && view.checkMD5(EncryptUtils.encryptMD5ToString(content).toLowerCase())) {
                view.wxMD5 = md5;
                view.getWXContent(false, true, content);
                return;
            }
            requestWXContent(TextUtils.isEmpty(url) ? view.getWXJsUrl() : url, moduleId, md5);
        }

        /**
         * Fetches the bundle; on success it is rendered and kept as the module's local copy.
         */
        public void requestWXContent(String url, String moduleId, String md5) {
            BaseWXFragment view = getView();
            if (view == null) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                view.setLoadingViewStatus(false);
                view.setErrViewStatus(true, "2");
                return;
            }
            Context context = view.getContext() == null ? null : view.getContext().getApplicationContext();
            view.bindDisposable(Observable.fromCallable(() -> fetch(url))
                    .doOnNext(content -> {
                        if (context != null && !TextUtils.isEmpty(moduleId)) {
                            FileIOUtils.writeFileFromString(cacheFile(context, moduleId), content);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(content -> {
                        if (getView() != null) {
                            getView().getWXContent(true, false, content);
                        }
                    }, error -> {
                        if (getView() != null) {
                            getView().setLoadingViewStatus(false);
                            getView().setErrViewStatus(true, "2");
                        }
                    }));
        }

        private static String fetch(String url) throws Exception {
            if (sClient == null) {
                sClient = new OkHttpClient();
            }
            try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IllegalStateException("weex bundle " + url + ": HTTP " + response.code());
                }
                return response.body().string();
            }
        }

        private static File cacheFile(Context context, String moduleId) {
            return new File(new File(context.getFilesDir(), "weex_bundle"), moduleId.replaceAll("[^A-Za-z0-9._-]", "_"));
        }
    }
}
