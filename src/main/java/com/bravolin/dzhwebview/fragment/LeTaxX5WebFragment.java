/*
 * Web fragment for the temporary tax registration flow. newInstance stores the URL and title in
 * the arguments. parseUrlParam reads the URL query to choose a fixed title from currentIdentity
 * and to set mLsFrom from from and isUpgrade. The title bar's back button and the system back both
 * go through onBackPressed, which tries a page-defined JS handler, then web history, and only then
 * closes the page, handing mLsFrom to the native listener when it has one.
 */
package com.bravolin.dzhwebview.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.UrlUtil;
import com.dalverix.library.x5webview.R;
import com.dalverix.library.x5webview.x5.base.BaseX5WebFragment;
import com.dalverix.library.x5webview.x5.interfaces.OnNativeAbmListener;

import java.util.Map;

/**
 * 临时税务
 */
public class LeTaxX5WebFragment extends BaseX5WebFragment {

    /**
     * 返回
     */
    private FrameLayout backFl;

    private TextView titleTv;

    private String mLsFrom;

    public static LeTaxX5WebFragment newInstance(String url, String title, Bundle bundle) {
        LeTaxX5WebFragment fragment = new LeTaxX5WebFragment();
        // A caller's bundle is reused and extended, and a null one is replaced by a new bundle. An
        // empty url or title leaves its key unset.
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (EmptyUtil.isNotEmpty(url)) {
            bundle.putString("link", url);
        }
        if (EmptyUtil.isNotEmpty(title)) {
            //系统标准布局页面
            bundle.putString("default_title", title);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createTitleBar() {
        View titleBar = LayoutInflater.from(getContext()).inflate(R.layout.h5_toolbar, mFlTitleBar, true);
        backFl = titleBar.findViewById(R.id.frame_back);
        // The fragment itself handles the back click, in onClick.
        backFl.setOnClickListener(this);
        titleTv = titleBar.findViewById(R.id.center_title);
        return titleBar;
    }

    /**
     * 数据初始化
     */
    @Override
    public void initData() {
        super.initData();
        loadUrl();
    }

    /**
     * 刷新title
     */
    @Override
    public void updateTitle(String title) {
        // A title reported by the page is shown only when parseUrlParam set no fixed title, so an
        // identity title such as the one for currentIdentity=4 is never replaced.
        if (EmptyUtil.isEmpty(mTitle) && EmptyUtil.isNotEmpty(title)) {
            titleTv.setText(title);
        }
    }

    /**
     * url参数解析并且配置
     */
    @Override
    protected void parseUrlParam() {
        if (EmptyUtil.isEmpty(mOriginalUrl)) {
            return;
        }
        //获取链接上带的参数
        Map<String, Object> paramsMap = UrlUtil.getUrlParams(mOriginalUrl);
        if (paramsMap.containsKey("currentIdentity")) {
            String currentIdentity = (String) paramsMap.get("currentIdentity");
            // Values other than 3, 4 and 5 leave mTitle as it was.
            switch (currentIdentity) {
                case "3":
                    //个人
                    mTitle = "注册个人";
                    break;
                case "4":
                    //临时税务
                    mTitle = "临时税务登记";
                    break;
                case "5":
                    //个体户
                    mTitle = "注册个体户";
                    break;
            }
            if (EmptyUtil.isNotEmpty(mTitle)) {
                // Setting the text here needs titleTv, which createTitleBar assigns.
                titleTv.setText(mTitle);
            }
        }
        if (paramsMap.containsKey("from")) {
            mLsFrom = (String) paramsMap.get("from");
            // Example: from=register&isUpgrade=1 gives mLsFrom "upgrade", while from=register
            // alone keeps "register".
            String isUpgrade = (String) paramsMap.get("isUpgrade");
            //from为register且isUpgrade为1时按升级处理
            if ("register".equals(mLsFrom) && "1".equals(isUpgrade)) {
                mLsFrom = "upgrade";
            }

        }
    }

    /**
     * 页面Click事件
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.frame_back) {
            onBackPressed();
        }
    }

    /**
     * 返回事件
     */
    @Override
    public void onBackPressed() {
        if (CommonUtil.pageIsFinished(getActivity())) {
            return;
        }
        if (mX5WebView != null) {
            // 如果配置返回事件，走js返回事件
            if (mLeftTitleBean01 != null && !TextUtils.isEmpty(mLeftTitleBean01.getOnClick())
                    && mX5WebView.getJsHandlerApi() != null) {
                // A configured left-button JS handler wins over web history, and the page stays
                // open.
                mX5WebView.getJsHandlerApi().invokeHandle(mLeftTitleBean01.getOnClick(), mLeftTitleBean01.getData());
                return;
            }
            if (mX5WebView.canGoBack()) {
                mX5WebView.goBack();
                return;
            }
        }
        // When mLsFrom is set and the listener is an OnNativeAbmListener, that listener decides
        // how to close. Otherwise only the host activity finishes.
        if (EmptyUtil.isNotEmpty(mLsFrom) && mOnNativeListener instanceof OnNativeAbmListener) {
            ((OnNativeAbmListener) mOnNativeListener).lsKillActivity(mLsFrom);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public boolean onNative(String url, String data) {
        // Always returns true without looking at url or data.
        return true;
    }
}
