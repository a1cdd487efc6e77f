/*
 * Hosts a Weex page in a fragment: it picks where the page's JS comes from, shows loading and
 * error views, and logs load results. loadWX chooses the source. With a custom Weex URL, or
 * without local config, it goes through requestConfig, which either requests the content directly
 * or first reads a CDN config whose md5 decides whether to download. Otherwise the presenter gets
 * the md5 and source URL of the locally cached config entry. The inherited wxMD5 is shared state:
 * reloadPageReq clears it, getWXJsUrl overwrites it, and the CDN callbacks compare against it.
 */
package com.dt.abm.ui.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.tools.FrameWorkLogger;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.framework.utils.NetWorkUtil;
import com.dalverix.library.hostconfig.config.ServerUtil;
import com.dalverix.library.weex.entity.WXConfigEntity;
import com.dt.abm.ApkConstant;
import com.dt.abm.R;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.model.CDNWeexConfigEntity;
import com.dt.abm.ui.activity.MainActivity;
import com.dt.abm.ui.fragment.base.BaseBuriedPointWeexFragment;
import com.dt.abm.weex.WXConfigManager;
import com.dt.abm.weex.util.CDNHelper;
import com.dt.abm.weex.util.OnCDNListener;
import com.taobao.weex.WXSDKInstance;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Weex容器顶层
 **/
public abstract class CustomWXFragment extends BaseBuriedPointWeexFragment {

    /**
     * Regex for a path prefix with optional environment suffix and optional "js/", used by
     * createModuleID both to detect and to split; "/weexSource_weex_release/js/home.js" splits
     * into "" and "home.js", giving "home.js".
     */
    private String weexSource = "/weexSource_weex(_)?(dev)?(testing)?(release)?/(js/)?";
    /**
     * Needs the "-" before "weexSource", so paths matching this never match weexSource, whose
     * match requires "/" right before "weexSource".
     */
    private String moduleSource = "/module-weexSource_weex(_)?(dev)?(testing)?(release)?/(js/)?";
    /**
     * Config entry for the current module, assigned only in loadWX's local branch and read by
     * getWXJsUrl, getWXContent and checkMD5; null when the module has no local entry.
     */
    private WXConfigEntity mWxEntity;

    private ErrorPageView mErrorPageView;
    private BaseLoadDialog mLoadingDialog;
    /**
     * Millisecond timestamp taken when loadWX starts, used by onRenderSuccess to report load time.
     */
    private long mLoadTime = 0;
    /**
     * Whether the last content delivered to getWXContent came from cache; reported again in
     * onRenderSuccess.
     */
    private boolean mIsLoadCache = false;

    @Override
    public void setLoadingViewStatus(boolean status) {
        // The base class is always told false, so its loading layout stays hidden and this dialog
        // is the only loading indicator.
        super.setLoadingViewStatus(false);
        // On MainActivity, when isPreOtherSuccess is true and the Weex tab has not been clicked,
        // the dialog is neither shown nor hidden.
        if (getActivity() instanceof MainActivity &&
                ((MainActivity) getActivity()).isPreOtherSuccess() &&
                !AbmApplicationLike.getLikeInstance().getIsWeexTabClk().get()) {
            return;
        }
        if (status) {
            showLoadingDialog();
        } else {
            hideLoadingDialog();
        }
    }

    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            //这里得到的是通用的loading dialog
            mLoadingDialog = LoadingDialogFactory.Companion.getInstance()
                    .createLoadingDialog(getContext(),
                            "loading_dialog_page_load");
        }
        // Skipping an already showing dialog also avoids starting a second auto-hide timer.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.show();
            // Auto-hide: interval emits 0 to 4 once a second, map turns them into 4, 3, 2, 1, 0,
            // and at 0, about five seconds after showing, the dialog is dismissed.
            bindDisposable(Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                    .take(5)
                    .map(count -> 5 - (count + 1))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(count -> {
                        if (count == 0) {
                            hideLoadingDialog();
                        }
                    }));
        }
    }

    private void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 初始化错误视图.
     */
    @Override
    public void initView() {
        super.initView();
        mErrorPageView = (ErrorPageView) findView(R.id.weexErrorPageView);
        // The error page gets its own tool bar only when the top activity is not MainActivity.
        if (!(UIStackHelper.getInstance().getLastActivity() instanceof MainActivity)) {
            mErrorPageView.showToolBar();
        }
        // The refresh button runs reloadPageReq, which clears wxMD5 and loads again.
        mErrorPageView.setOnRefreshClickListener(() -> reloadPageReq());
    }

    @Override
    public void setErrViewStatus(boolean isShowErrPage, String errType) {
        if (CommonUtil.pageIsFinished(getActivity())) {
            return;
        }
        // With no network the caller's errType is replaced by "1", and that replaced value is also
        // passed to super.
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            errType = "1";
        }
        mErrorPageView.setErrorType(errType);
        if (isShowErrPage) {
            // Every URL from getWXJsUrl has a "?" from the timestamp, so a second "?" or "url="
            // marks an embedded H5 page; "p?u=q?r" has "?" at 1 and 5, so it counts as H5.
            String mUrl = getWXJsUrl();
            boolean isH5 = false;
            try {
                mUrl = URLDecoder.decode(mUrl, "UTF-8");
                int index = mUrl.indexOf("?");
                int h5index = mUrl.lastIndexOf("?");
                if (mUrl.contains("url=") || h5index > index) {
                    isH5 = true;
                }
                // A fresh getWXJsUrl call here carries a newer timestamp than the decoded one used
                // for the check.
                mErrorPageView.showErrorPageView(getWXJsUrl(), isH5 ? "NATIVE-WEEX-H5" : "NATIVE-WEEX", "");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            mErrorPageView.hideErrorPageView();
        }
        super.setErrViewStatus(isShowErrPage, errType);
    }

    /**
     * 重新加载页面
     */
    private void reloadPageReq() {
        setErrViewStatus(false);
        setLoadingViewStatus(true);
        // Clearing wxMD5 makes the CDN callbacks download even if the remote md5 matches the last
        // one.
        wxMD5 = "";
        loadWX();
    }


    @Override
    protected String createWXHostname(Uri uri) {
        if (null != uri) {
            String path = uri.getPath();
            // Paths containing "/common/" are served from the module API host; everything else,
            // including a null uri, uses the Weex server host.
            if (!TextUtils.isEmpty(path) && path.contains("/common/")) {
                return ApkConstant.moduleApi();
            }
        }
        return ApkConstant.getWeexServerAPi();
    }

    @Override
    protected String createModuleID(Uri uri) {
        String moduleId = "";
        if (null != uri) {
            String path = uri.getPath();
            if (null != path && !TextUtils.isEmpty(path)) {
                // "/dist/" wins over the regex forms, and the id is the text after its last
                // occurrence, so "/a/dist/home.js" gives "home.js". Java's split drops trailing
                // empty pieces, so "/x/dist/" gives "/x". An empty or unmatched path gives "".
                if (path.contains("/dist/")) {
                    String[] paths = path.split("/dist/");
                    moduleId = paths[paths.length - 1];
                } else if (Pattern.compile(weexSource).matcher(path).find()) {
                    String[] paths = path.split(weexSource);
                    moduleId = paths[paths.length - 1];
                } else if (Pattern.compile(moduleSource).matcher(path).find()) {
                    String[] paths = path.split(moduleSource);
                    moduleId = paths[paths.length - 1];
                }
                LogUtils.i("moduleId", moduleId);
            }
        }
        return moduleId;
    }

    @Override
    public String getWXJsUrl() {
        String url = null;
        // A custom Weex URL setting overrides local config, matching the branch order in loadWX.
        if (ServerUtil.getInstance().isUseCustomWeexUrl()) {
            url = super.getWXJsUrl();
        } else {
            if (mWxEntity != null && isOpenWXLocal()) {
                // Side effect: every call in this branch resets wxMD5 to the local entry's md5.
                wxMD5 = mWxEntity.getMd5();
                url = mWxEntity.getNew_source_url();
            } else {
                url = super.getWXJsUrl();
            }
        }
        if (EmptyUtil.isEmpty(url)) {
            return "";
        }
        // A timestamp is appended on every call, so no two calls return the same URL. For example,
        // "h/a.js" becomes "h/a.js?timestamp=<ms>", and a URL that already has a query gets
        // "&timestamp=". An empty url returns "" with no timestamp.
        StringBuilder sb = new StringBuilder(url);
        if (sb.indexOf("?") != -1) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append("timestamp=").append(System.currentTimeMillis());
        return sb.toString();
    }

    @Override
    public void loadWX() {
        mLoadTime = System.currentTimeMillis();
        String moduleID = getModuleId();
        if (ServerUtil.getInstance().isUseCustomWeexUrl()) {
            requestConfig(moduleID);
        } else {
            if (isOpenWXLocal()) {
                // The lookup can return null; the presenter then receives null md5 and URL.
                mWxEntity = WXConfigManager.getInstance().getIndexModule(moduleID);
                getPresenter().loadWX(moduleID, mWxEntity != null ? mWxEntity.getMd5() : null,
                        mWxEntity != null ? mWxEntity.getNew_source_url() : null);
            } else {
                requestConfig(moduleID);
            }
        }
    }

    /**
     * 获取文件内容成功
     * 统计各个文件地址的md5
     *
     * @param isLoadCache
     * @param result
     */
    @Override
    public void getWXContent(boolean force, boolean isLoadCache, String result) {
        super.getWXContent(force, isLoadCache, result);
        Log.d("weex问题排查", "isCache = " + isLoadCache + ">>>" + "wxMD5 = " + wxMD5);
        mIsLoadCache = isLoadCache;
        Map<String, String> eventBus = new HashMap<>(3);
        eventBus.put("moduleId ", getModuleId());
        // For cached content with a local entry the entry's md5 is logged; otherwise the current
        // wxMD5.
        eventBus.put("md5 ", isLoadCache && mWxEntity != null ? mWxEntity.getMd5() : wxMD5);
        eventBus.put("status ", isLoadCache ? "localLoad" : "onlineLoad");
        WXConfigManager.getInstance().sendLog("weex-config-md5-log", "weex-get-js-file-load", eventBus);
    }

    /**
     * 从oss获取配置文件
     */
    private void getOSSWXConfig() {
        String moduleID = getModuleId();
        CDNHelper.getCDNJson(moduleID, new OnCDNListener() {
            @Override
            public void onStart(Disposable disposable) {
                bindDisposable(disposable);
            }

            @Override
            public void onResult(CDNWeexConfigEntity cdnWeexConfigEntity) {
                // Null config with no known md5 falls back to the default URL. A config whose md5
                // differs is stored and downloaded from its source_url. A matching md5, or null
                // config with an md5 already known, requests nothing.
                if (cdnWeexConfigEntity == null && TextUtils.isEmpty(wxMD5)) {
                    getPresenter().requestWXContent(getWXJsUrl(), getModuleId(), wxMD5);
                } else if (cdnWeexConfigEntity != null) {
                    if (!TextUtils.equals(wxMD5, cdnWeexConfigEntity.md5)) {
                        wxMD5 = cdnWeexConfigEntity.md5;
                        //成功获取到ali oss远程配置信息
                        getPresenter().requestWXContent(
                                cdnWeexConfigEntity.source_url, getModuleId(), wxMD5);
                    }
                }
            }

            @Override
            public void onErr(String error) {
                // On a CDN error the default URL is requested only if no md5 is known yet, so
                // already loaded content is kept.
                if (TextUtils.isEmpty(wxMD5)) {
                    getPresenter().requestWXContent(getWXJsUrl(), getModuleId(), wxMD5);
                }
            }
        });
    }

    @Override
    public void requestConfig(String moduleID) {
        // The OSS flag decides whether the CDN config step runs before the content request.
        if (!CDNHelper.isUserOSSWeex()) {
            //如果不请求OSS上的配置，那么，将会使用旧的方案
            getPresenter().requestWXContent(getWXJsUrl(), getModuleId(), wxMD5);
            return;
        }
        getOSSWXConfig();
    }

    @Override
    public boolean checkMD5(String md5) {
        // False when md5 is empty or no local entry exists; otherwise true only on an exact match.
        if (!TextUtils.isEmpty(md5) && mWxEntity != null) {
            return TextUtils.equals(md5, mWxEntity.getMd5());
        }
        return false;
    }

    @Override
    protected boolean isMainPage() {
        // A finished activity counts as not main, so getPrePageId and getSpanId return null for
        // it.
        if (CommonUtil.pageIsFinished(getActivity())) {
            return false;
        }
        return getActivity() instanceof MainActivity;
    }

    @Override
    protected String getPrePageId() {
        if (isMainPage()) {
            return ((MainActivity) getActivity()).getPrePageId();
        }
        return null;
    }

    @Override
    protected String getSpanId() {
        if (isMainPage()) {
            return ((MainActivity) getActivity()).getSpanId();
        }
        return null;
    }

    @Override
    public boolean isOpenWXLocal() {
        return WXConfigManager.getInstance().isUserLocal();
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        // Elapsed time is measured from the most recent loadWX call.
        long now = System.currentTimeMillis();
        FrameWorkLogger.d("weex-load", "加载weex时间：" + (now - mLoadTime) + "ms");
        Map<String, String> eventBus = new HashMap<>(4);
        eventBus.put("status", mIsLoadCache ? "localLoad" : "onlineLoad");
        eventBus.put("moduleId", getModuleId());
        eventBus.put("jsLoadTime", (now - mLoadTime) + "ms");
        // This call appends a new timestamp and, in the local branch, resets wxMD5.
        eventBus.put("weexUrl", getWXJsUrl());
        WXConfigManager.getInstance().sendLog("weex-load-page-info-log", "weex-load-js-file-time", eventBus);
    }

    /**
     * Layouts handed to the base class for its error and loading states.
     */
    @Override
    public int getErrLayout() {
        return R.layout.content_wx_err;
    }

    @Override
    public int getLoadingLayout() {
        return R.layout.content_wx_loading;
    }
}
