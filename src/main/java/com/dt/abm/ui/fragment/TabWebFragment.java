/*
 * A home-tab fragment backed by an X5 web view. newInstance stores the link, the default title and
 * the fullscreen flag. initView tries to reuse a pooled web view for the link; when one is found,
 * it detaches the view from its old parent and turns off the later URL load in x5StartLoad.
 * initData subscribes to "app_tab_status_event" messages and reposts them as sticky EventBus
 * events. Visibility changes drive JS calls into the page, an optional reload and manual duration
 * recording, and back presses are first offered to a page-defined JS handler.
 */
package com.dt.abm.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;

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
import com.dt.abm.ui.activity.MainActivity;
import com.dt.abm.ui.fragment.base.IOnBackCallback;
import com.dt.abm.ui.fragment.base.ITabFragment;

import org.greenrobot.eventbus.EventBus;

public class TabWebFragment extends X5WebFragment implements ITabFragment {
    private static final String TAG = "TabH5Fragment";
    /**
     * Cleared when a pooled web view is reused; x5StartLoad checks it, so an already-loaded page
     * is not loaded again.
     */
    private boolean needX5Load = true;
    /**
     * Despite its name, this is false only before the first visible pass with a web view and true
     * afterwards, so "onShow" is sent from the second appearance on.
     */
    private boolean isTabFirstNotShow = false;

    public static TabWebFragment newInstance(String url, String titleName, boolean fullscreen) {
        TabWebFragment fragment = new TabWebFragment();
        Bundle args = new Bundle();
        args.putString("link", url);
        args.putString("default_title", titleName);
        args.putBoolean("fullscreen", fullscreen);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Returns an empty string instead of null when no link was given.
     */
    public String getOriginalUrl() {
        if (EmptyUtil.isEmpty(mOriginalUrl)) {
            return "";
        }
        return mOriginalUrl;
    }

    @Override
    public void initView() {
        Bundle args = getArguments();
        if (args != null) {
            mOriginalUrl = args.getString("link");
        }

        if (mOriginalUrl != null && !mOriginalUrl.contains("v3/main")) {
            // 非主页需要手动记录时长
            setManualRecordResume(true);
        }

        // 从缓存池复用WebView
        mX5WebView = WebPools.getInstance().acquireWebViewByUrl(getActivity(), mOriginalUrl);

        // A null result from the pool means a fresh web view will be created and loaded, and
        // needX5Load stays true.
        if (mX5WebView != null) {
            //不需要再加载url
            needX5Load = false;
            // An Android view can have only one parent, so the reused view is removed from its old
            // one before super.initView runs.
            ViewParent viewParent = mX5WebView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(mX5WebView);
            }
        }

        super.initView();


    }

    @Override
    public void initData() {
        super.initData();
        // The subscriber is keyed by this.toString(). Each non-empty message is parsed into an
        // ItemEventMsg and posted as sticky, so subscribers that register later still receive the
        // latest one.
        ACGMsgManager.getInstance().subscribe(new NativeSubscriber(this.toString(), "app_tab_status_event", msgStr -> {
            Log.d("消息中间件", "msgStr = " + msgStr);
            if (EmptyUtil.isNotEmpty(msgStr)) {
                ItemEventMsg msg = GsonUtil.gsonToBean(msgStr, ItemEventMsg.class);
                // topEnable 1 maps to itemShowType 2, and any other value maps to 3.
                msg.itemShowType = msg.getTopEnable() == 1 ? 2 : 3;
                EventBus.getDefault().postSticky(msg);
            }
        }));
    }


    @Override
    public void onResume() {
        super.onResume();
        //统一在setUserVisibleHint方法处理
        setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //处理预加载事件上报。
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).getCurrFgt() == this) {
            if (mX5WebView != null && mX5WebView.getJsHandlerApi() != null) {
                mX5WebView.getJsHandlerApi().uploadPreloadLog();
            }
        }

        if (mX5WebView != null) {
            if (isVisibleToUser) {
                if (isManualRecordResume()) {
                    manualRecordResumeTime();
                }

                //每次都调用viewAppear，首次显示之后才调用onShow
                if (mX5WebView.getJsHandlerApi() != null) {
                    if (isTabFirstNotShow) {
                        mX5WebView.getJsHandlerApi().invokeHandle("onShow", "{}");
                    }
                    mX5WebView.getJsHandlerApi().invokeHandle("viewAppear", "{}");
                }

                String refreshStr = LinkHandler.getInstance().getQueryParams(mOriginalUrl, "refresh");
                Activity latestActivity = UIStackHelper.getInstance().getLastActivity();

                // Reloads only when the link carries refresh=1 and the top activity on the UI
                // stack is a different activity from this fragment's host.
                if (!TextUtils.isEmpty(refreshStr) && "1".equals(refreshStr) && latestActivity != null && latestActivity != getActivity()) {
                    mX5WebView.reload();
                }

                // Set after the first visible pass so the next one also sends "onShow".
                isTabFirstNotShow = true;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mX5WebView != null) {
            if (hidden) {
                // Only the hiding transition is handled here; showing again goes through
                // setUserVisibleHint.
                mX5WebView.processWhenPauseUseABMHome();
            }
        }
    }

    /**
     * 返回上一页的PageId
     */
    @Override
    protected String getPreHomePageId() {
        // Returns null while the host activity is finishing, and also when the host is not
        // MainActivity.
        if (CommonUtil.pageIsFinished(getActivity())) {
            return null;
        }
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getPrePageId();
        }
        return null;
    }

    /**
     * 返回主页的SpanId
     */
    @Override
    protected String getHomeSpanId() {
        // Same guard as getPreHomePageId: returns null if the host is finishing or is not
        // MainActivity.
        if (CommonUtil.pageIsFinished(getActivity())) {
            return null;
        }
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getSpanId();
        }
        return null;
    }

    @Override
    protected void x5StartLoad(String url) {
        if (needX5Load) {
            super.x5StartLoad(url);
        }

    }

    @Override
    protected boolean isHomeTab() {
        return true;
    }

    @Override
    protected boolean isMainPage() {
        return true;
    }

    @Override
    protected void setEdgeToEdgeCompat() {
    }

    @Override
    protected boolean isNeedLink() {
        return true;
    }


    @Override
    public void onBackPress(IOnBackCallback iBack) {
        // Without a web view, the default back action proceeds right away.
        if (mX5WebView == null) {
            iBack.continueBackAction();
            return;
        }
        // If the page defines the JS back handler, it is called, and the default back action
        // continues only if its result is exactly the string "false"; any other result consumes
        // the back press. If there is no handler, the default back action runs.
        mX5WebView.hasMethod("window.JSBridge.eventMap.onBackAction", new IHasMethodCallback() {
            @Override
            public void checkResult(boolean isHasMethod) {
                if (isHasMethod) {
                    mX5WebView.evaluateJavascript("javascript:window.JSBridge.eventMap.onBackAction()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String result) {
                            if ("false".equals(result)) {
                                iBack.continueBackAction();
                            }
                        }
                    });
                } else {
                    iBack.continueBackAction();
                }
            }
        });
    }

}
