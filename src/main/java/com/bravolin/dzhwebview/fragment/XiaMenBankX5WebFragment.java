/*
 * Web fragment for opening a Xiamen bank account, whose behaviour is steered by the page URL's
 * query. parseUrlParam copies from, fromPage, isFromBond, upLevelFrom, targetLevel,
 * directFromBlack and fromUpgradeBlack into fields, applying defaults for missing or empty values.
 * mFrom then picks the title bar container, what onNative does with weex links and how back is
 * handled. For the "bank" source, back starts a balance query through XiaMenAccountPresenter.
 * onSuccess then either closes a number of pages from the UIStackHelper stack through killActivity
 * or opens the account-opening status page, and onFail only shows a toast.
 */
package com.bravolin.dzhwebview.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravolin.dzhwebview.bean.XiaMenAccountBalanceBean;
import com.bravolin.dzhwebview.mvp.p.XiaMenAccountPresenter;
import com.bravolin.dzhwebview.mvp.v.XiaMenAccountBalanceView;
import com.bravolin.router.RouterHelper;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.UrlUtil;
import com.dalverix.library.router.Router;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.x5webview.R;
import com.dalverix.library.x5webview.x5.LinkHandler;
import com.dalverix.library.x5webview.x5.base.BaseX5WebFragment;

import java.net.URLDecoder;
import java.util.Map;
import java.util.Stack;

/**
 * 厦门银行开户
 */
public class XiaMenBankX5WebFragment extends BaseX5WebFragment<XiaMenAccountPresenter> implements XiaMenAccountBalanceView {

    /**
     * Values of the from query parameter that mFrom is compared against.
     */
    private static final String FROM_BANK_LIST = "bankList";//银行列表

    private static final String FROM_MARGIN_DEPOSIT = "MarginDeposit";//保证金充值

    private static final String FROM_BANK = "bank";//充值开户

    /**
     * Null until parseUrlParam runs. Once it has run on a non-empty URL it is never empty, since
     * it defaults to FROM_BANK.
     */
    private String mFrom;

    /**
     * "1" makes onSuccess close one more page in the fromUpgradeBlack "1" branch. The value is
     * also passed on in the status page URL.
     */
    private String mFromPage = "0";

    private String mIsFromBond = "1";//是否来自保证金充值流程
    private String mUpLevelFrom = "";//升级来源
    private String mTargetLevel = "5";//来自升级的目标身份级别 默认值: 5
    private String mDirectFromBlack = "0";//是否来自账户黑名单
    /**
     * Chooses the onSuccess branch between "0" and "1". Any other value makes onSuccess do
     * nothing.
     */
    private String mFromUpgradeBlack = "0";

    /**
     * 返回
     */
    private FrameLayout backFl;

    private TextView titleTv;

    public static XiaMenBankX5WebFragment newInstance(String url, String title, Bundle bundle) {
        XiaMenBankX5WebFragment fragment = new XiaMenBankX5WebFragment();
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
    public XiaMenAccountPresenter initPresenter() {
        return new XiaMenAccountPresenter(this);
    }

    @Override
    public View createTitleBar() {
        View titleBar;
        // Only the margin-deposit source uses the regular bar container. Every other value,
        // including a null mFrom, inflates into the floating one.
        if (FROM_MARGIN_DEPOSIT.equals(mFrom)) {
            titleBar = LayoutInflater.from(getContext()).inflate(R.layout.h5_toolbar, mFlTitleBar, true);
        } else {
            titleBar = LayoutInflater.from(getContext()).inflate(R.layout.h5_toolbar, mFlTitleBarFloat, true);
        }
        backFl = titleBar.findViewById(R.id.frame_back);
        backFl.setOnClickListener(this);
        titleTv = titleBar.findViewById(R.id.center_title);
        if (EmptyUtil.isNotEmpty(mTitle)) {
            titleTv.setText(mTitle);
        }
        // The container that was used is the one made visible.
        if (FROM_MARGIN_DEPOSIT.equals(mFrom)) {
            mFlTitleBar.setVisibility(View.VISIBLE);
        } else {
            mFlTitleBarFloat.setVisibility(View.VISIBLE);
        }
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
        // Any non-empty title from the page replaces the one from the URL's title parameter.
        if (EmptyUtil.isNotEmpty(title)) {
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
        // Each parameter follows one pattern: take it when present, then restore the default if it
        // is missing or empty. Example: ?from=&fromPage=1 leaves mFrom as "bank" and mFromPage as
        // "1", with the other fields at their defaults.
        if (paramsMap.containsKey("title")) {
            mTitle = (String) paramsMap.get("title");
        }
        if (paramsMap.containsKey("from")) {
            mFrom = (String) paramsMap.get("from");
        }
        if (EmptyUtil.isEmpty(mFrom)) {
            //不带from字段时按充值开户处理
            mFrom = FROM_BANK;
        }
        if (paramsMap.containsKey("fromPage")) {
            mFromPage = (String) paramsMap.get("fromPage");
        }
        if (EmptyUtil.isEmpty(mFromPage)) {
            mFromPage = "0";
        }
        if (paramsMap.containsKey("isFromBond")) {
            mIsFromBond = (String) paramsMap.get("isFromBond");
        }
        if (EmptyUtil.isEmpty(mIsFromBond)) {
            mIsFromBond = "1";
        }
        if (paramsMap.containsKey("upLevelFrom")) {
            mUpLevelFrom = (String) paramsMap.get("upLevelFrom");
        }
        if (EmptyUtil.isEmpty(mUpLevelFrom)) {
            mUpLevelFrom = "";
        }
        if (paramsMap.containsKey("targetLevel")) {
            mTargetLevel = (String) paramsMap.get("targetLevel");
        }
        if (EmptyUtil.isEmpty(mTargetLevel)) {
            mTargetLevel = "5";
        }
        if (paramsMap.containsKey("directFromBlack")) {
            mDirectFromBlack = (String) paramsMap.get("directFromBlack");
        }
        if (EmptyUtil.isEmpty(mDirectFromBlack)) {
            mDirectFromBlack = "0";
        }
        if (paramsMap.containsKey("fromUpgradeBlack")) {
            mFromUpgradeBlack = (String) paramsMap.get("fromUpgradeBlack");
        }
        if (EmptyUtil.isEmpty(mFromUpgradeBlack)) {
            mFromUpgradeBlack = "0";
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

    @Override
    public boolean onNative(String url, String data) {
        if (EmptyUtil.isNotEmpty(url) && url.indexOf("weex://") != -1) {
            switch (mFrom) {
                case FROM_BANK_LIST:
                    //变更银行卡完成：通知刷新，关闭当前页并提示更换成功
                    Router.business.withdrawBankNotification();
                    killActivity(0);
                    ToastUtils.show("更换成功");
                    break;
                case FROM_BANK:
                    try {
                        // The URL is decoded, split into the part before the query and a query
                        // map, and rebuilt by LinkHandler before the multiple-intent router opens
                        // it. Any failure is printed and the page stays open.
                        url = URLDecoder.decode(url, "UTF-8");
                        String urlBefore = LinkHandler.getInstance().mergeBeforeQuery(url);
                        // 从URL中解析参数
                        Map<String, String> urlQueryMap = LinkHandler.splitQueryParameters(url);
                        final String uriSb = LinkHandler.getInstance().appendUrl(urlBefore, urlQueryMap);
                        RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(getActivity(), uriSb);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * 返回事件
     */
    @Override
    public void onBackPressed() {
        if (CommonUtil.pageIsFinished(getActivity())) {
            return;
        }
        // 如果配置返回事件，走js返回事件
        if (mX5WebView != null && mLeftTitleBean01 != null && !TextUtils.isEmpty(mLeftTitleBean01.getOnClick())
                && mX5WebView.getJsHandlerApi() != null) {
            // A configured left-button JS handler takes priority over every source-based path
            // below.
            mX5WebView.getJsHandlerApi().invokeHandle(mLeftTitleBean01.getOnClick(), mLeftTitleBean01.getData());
            return;
        }
        if (EmptyUtil.isNotEmpty(mFrom)) {
            switch (mFrom) {
                // The page stays open while the balance query runs, and onSuccess or onFail
                // decides what happens next. With no presenter, back does nothing.
                case FROM_BANK:
                    //先查询资金账户开户状态，再决定返回到哪个页面
                    if (mPresenter != null) {
                        mPresenter.queryXiaMenAccountBalanceApi();
                    }
                    break;
                case FROM_BANK_LIST:
                    //通知刷新银行卡列表并关闭当前页
                    Router.business.withdrawBankNotification();
                    killActivity(0);
                    break;
                // Closes the top two activities of the UI stack rather than only this one.
                case FROM_MARGIN_DEPOSIT:
                    killActivity(2);
                    break;
                default:
                    getActivity().finish();
                    break;
            }
        } else {
            getActivity().finish();
        }
    }

    /**
     * With 0 it finishes just the host activity. With n greater than 0 it pops the top n
     * activities from UIStackHelper's stack and finishes each with no transition animation.
     * Example: killActivity(2) on a stack A, B, C with C on top finishes C, then B. The size check
     * only guards an empty stack. Popping past its end throws EmptyStackException, which is caught
     * and printed, so pages already finished stay finished.
     */
    private void killActivity(int backPosition) {
        if (backPosition == 0) {
            getActivity().finish();
        } else {
            Stack<Activity> activityStack = UIStackHelper.getInstance().getAll();
            if (activityStack != null) {
                try {
                    if (activityStack.size() > 0) {
                        while (backPosition > 0) {
                            backPosition--;
                            Activity account = activityStack.pop();
                            if (account != null) {
                                account.finish();
                                account.overridePendingTransition(0, 0);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSuccess(XiaMenAccountBalanceBean bean) {
        // In both branches the status is compared with "D" to choose between closing pages and
        // showing the status page.
        String status = bean.getData().getStatus();
        switch (mFromUpgradeBlack) {
            case "0":
                if ("D".equals(status)) {
                    killActivity(2);
                } else {
                    String fromPage = "fromPage=" + mFromPage;
                    String fromUpgradeBlack = "&fromUpgradeBlack=" + mFromUpgradeBlack;
                    String directFromBlack = "&directFromBlack=" + mDirectFromBlack;
                    String isFromBond = "&isFromBond=" + mIsFromBond;
                    RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class)
                            .executeIntent(getActivity(), "weex://newWordRecharge/accountOpeningStatus.weex.js?" + fromPage +
                                    fromUpgradeBlack + directFromBlack + isFromBond);
                }
                break;
            case "1":
                // When fromPage is "1", one more page is closed: status D closes 4 rather than 3,
                // and any other status closes 3 rather than 2.
                if ("D".equals(status)) {
                    if ("1".equals(mFromPage)) {
                        killActivity(4);
                    } else {
                        killActivity(3);
                    }
                } else {
                    if ("1".equals(mFromPage)) {
                        killActivity(3);
                    } else {
                        killActivity(2);
                    }
                }
                break;
        }
    }

    @Override
    public void onFail(String msg) {
        // The message is only shown. The page stays open, and pressing back again retries the
        // query.
        ToastUtils.show(msg);
    }
}
