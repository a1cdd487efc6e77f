/*
 * Shows a web page as a main tab and reads its link from the arguments set by newInstance. In
 * initView it reuses a pooled web view for that link when one exists, and the needX5Load flag then
 * stops x5StartLoad from loading the link again. Each time the tab becomes visible,
 * setUserVisibleHint notifies the page through the JS handler and may reload it; onResume runs
 * that same logic again. Tab-status messages from the message middleware are converted and
 * reposted as sticky EventBus events. Back presses go through the page's own onBackAction script
 * when the page defines one.
 */
package com.dt.abm.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.GsonUtil;
import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.mq.subscriber.NativeSubscriber;
import com.dalverix.library.tabbar.bean.ItemEventMsg;
import com.dalverix.library.x5webview.x5.LinkHandler;
import com.dalverix.library.x5webview.x5.WebPools;
import com.dalverix.library.x5webview.x5.X5WebFragment;
import com.dalverix.library.x5webview.x5.interfaces.IHasMethodCallback;
import com.dt.abm.R;
import com.dt.abm.ui.activity.MainActivity;
import com.dt.abm.ui.fragment.base.IOnBackCallback;
import com.dt.abm.ui.fragment.base.ITabFragment;
import com.tencent.smtt.sdk.ValueCallback;

import org.greenrobot.eventbus.EventBus;

public class TabH5Fragment extends X5WebFragment implements ITabFragment {
    /**
     * Cleared in initView when a pooled web view is reused, so x5StartLoad skips loading a page
     * that view already holds.
     */
    private boolean needX5Load = true;
    private static final String TAG = TabH5Fragment.class.getSimpleName();
    /**
     * Set after the first visible call of setUserVisibleHint; the first showing sends only
     * "viewAppear", and every later showing also sends "onShow" before it.
     */
    private boolean isTabFirstNotShow = false;
    /**
     * The link is stored under "link", which initView reads back into mOriginalUrl.
     */
    public static TabH5Fragment newInstance(String link, String title, boolean fullScreen) {
        TabH5Fragment tabH5Fragment = new TabH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        bundle.putString("default_title", title);
        bundle.putBoolean("fullscreen", fullScreen);
        tabH5Fragment.setArguments(bundle);
        return tabH5Fragment;
    }

    @Override
    protected boolean isMainPage() {
        return true;
    }

    /**
     * Gives callers an empty string in place of the field whenever EmptyUtil reports it empty.
     */
    public String getOriginalUrl() {
        return EmptyUtil.isEmpty(mOriginalUrl) ? "" : mOriginalUrl;
    }

    @Override
    protected boolean isHomeTab() {
        return true;
    }

    @Override
    protected boolean isNeedLink() {
        return true;
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOriginalUrl = bundle.getString("link");
        }
        // Links without "v3/main" record resume time manually; setUserVisibleHint then calls
        // manualRecordResumeTime each time the tab becomes visible. A null link skips this.
        if (mOriginalUrl != null && !mOriginalUrl.contains("v3/main")) {
            setManualRecordResume(true);
        }
        // 获取当前url下的webview
        mX5WebView = WebPools.getInstance().acquireWebViewByUrl(getActivity(), mOriginalUrl);
        // A view can have only one parent, so a pooled view still attached elsewhere is detached
        // before this fragment uses it.
        if (mX5WebView != null) {
            needX5Load = false;
            ViewParent parent = mX5WebView.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(mX5WebView);
            }
        }
        super.initView();
        // A reused view tagged with a true reload flag asks its page to reload by invoking
        // "reloadPage" with an empty JSON object.
        if (mX5WebView!=null && mX5WebView.getTag(R.id.module_user_webview_reload_page)!=null) {
            Boolean tag = (Boolean) mX5WebView.getTag(R.id.module_user_webview_reload_page);
            if (tag!=null && tag) {
                mX5WebView.getJsHandlerApi().invokeHandle("reloadPage","{}");
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // 接收消息中间件消息
        ACGMsgManager.getInstance().subscribe(new NativeSubscriber(this.toString(), "app_tab_status_event", msgStr -> {
            Log.d("消息中间件", "msgStr = " + msgStr);
            if (EmptyUtil.isNotEmpty(msgStr)) {
                ItemEventMsg bean = GsonUtil.gsonToBean(msgStr, ItemEventMsg.class);
                // A topEnable of 1 gives itemShowType 2, and any other value, for example 0, gives
                // 3. The event is posted sticky, so subscribers that register later still receive
                // the latest one.
                bean.itemShowType = bean.getTopEnable() == 1 ? 2 : 3;
                EventBus.getDefault().postSticky(bean);
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the current hint so that the visibility handling below also runs on every
        // resume, not only when the hint changes.
        setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() instanceof MainActivity) {
            // The preload log is uploaded only while this fragment is MainActivity's current
            // fragment, whether or not it is visible to the user.
            if (((MainActivity) getActivity()).getCurrFgt() == this) {
                if (mX5WebView != null && mX5WebView.getJsHandlerApi() != null) {
                    mX5WebView.getJsHandlerApi().uploadPreloadLog();
                }
            }
        }
        if (mX5WebView != null && isVisibleToUser) {
            if (isManualRecordResume()) manualRecordResumeTime();
            if (mX5WebView.getJsHandlerApi() != null) {
                if (isTabFirstNotShow) mX5WebView.getJsHandlerApi().invokeHandle("onShow", "{}");
                mX5WebView.getJsHandlerApi().invokeHandle("viewAppear", "{}");
            }
            // For example, a link ending in "?refresh=1" reloads when it becomes visible while
            // UIStackHelper's last activity is a different one; "refresh=0" or no parameter never
            // reloads.
            String refresh = LinkHandler.getInstance().getQueryParams(mOriginalUrl, "refresh");
            Activity activity = UIStackHelper.getInstance().getLastActivity();
            // 链接带 refresh=1 且最上层是其他页面时重新加载
            if (!TextUtils.isEmpty(refresh) && "1".equals(refresh) && activity != null && activity != getActivity()) {
                mX5WebView.reload();
            }
            isTabFirstNotShow = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding pauses the web view; onHiddenChanged(false) does nothing beyond the parent's
        // handling.
        if (mX5WebView != null && hidden) {
            mX5WebView.processWhenPause();
        }
    }

    @Override
    protected String getPreHomePageId() {
        // The id comes from MainActivity only while the hosting activity is alive; otherwise this
        // returns null.
        if (!CommonUtil.pageIsFinished(getActivity()) && getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getPrePageId();
        }
        return null;
    }

    @Override
    protected String getHomeSpanId() {
        if (!CommonUtil.pageIsFinished(getActivity()) && getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getSpanId();
        }
        return null;
    }

    @Override
    protected void x5StartLoad(String url) {
        // Skipped when initView reused a pooled view, so the page already loaded there is kept.
        if (needX5Load) super.x5StartLoad(url);
    }

    @Override
    public void onBackPress(final IOnBackCallback callback) {
        // Without a web view there is no page to ask, so the back action proceeds immediately.
        if (mX5WebView == null) {
            callback.continueBackAction();
            return;
        }

        // The check is asynchronous. If the page defines onBackAction, that script runs, and the
        // back action continues only when it returns the string "false". Any other result, such as
        // "true", leaves the back press consumed by the page. If the method is absent, the back
        // action proceeds.
        mX5WebView.hasMethod("window.JSBridge.eventMap.onBackAction", new IHasMethodCallback() {
            @Override
            public void checkResult(boolean hasMethod) {
                if (hasMethod) {
                    mX5WebView.evaluateJavascript("javascript:window.JSBridge.eventMap.onBackAction()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if ("false".equals(value)) {
                                callback.continueBackAction();
                            }
                        }
                    });
                } else {
                    callback.continueBackAction();
                }
            }
        });
    }

}
