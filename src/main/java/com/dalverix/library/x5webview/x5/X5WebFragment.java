/*
 * Hosts a web page inside an X5 web view under a native toolbar, and links the page's JS bridge
 * calls to native behaviour. The static factories pack the URL, fullscreen flag, default title and
 * right icon into the fragment arguments. createTitleBar inflates the toolbar and routes every
 * clickable view to onClick. registerListener lets the page rewrite the title, left button and
 * right button through MainExecutor. onNative hands bridge calls the base class does not consume
 * to the host's native listener. loadUrl creates the ShareManager that onClick, onNative and
 * getMiniProQrUrl later use for share configuration.
 */
package com.dalverix.library.x5webview.x5;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.UrlUtil;
import com.dalverix.library.x5webview.R;
import com.dalverix.library.x5webview.bean.LeftTitleBean;
import com.dalverix.library.x5webview.bean.RightTitleBean;
import com.dalverix.library.x5webview.buriedpoint.WebViewClkEvent;
import com.dalverix.library.x5webview.buriedpoint.WebViewPageEvent;
import com.dalverix.library.x5webview.jshandler.JsHandleBean;
import com.dalverix.library.x5webview.jshandler.JsHandlerApi;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dalverix.library.x5webview.mvp.p.WebPresenter;
import com.dalverix.library.x5webview.mvp.v.WView;
import com.dalverix.library.x5webview.share.ShareManager;
import com.dalverix.library.x5webview.share.bean.ShareConfig;
import com.dalverix.library.x5webview.share.bean.ShareQrCodeBean;
import com.dalverix.library.x5webview.share.interfaces.WCallback;
import com.dalverix.library.x5webview.x5.base.BaseX5WebFragment;
import com.dalverix.library.x5webview.x5.interfaces.OnNativeAbmListener;
import com.dalverix.library.x5webview.x5.interfaces.OnNativeVtnListener;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public class X5WebFragment extends BaseX5WebFragment<WebPresenter> implements WView {
    private FrameLayout backFl;
    private TextView titleTv;
    private ImageView leftIconIv;

    private ImageView rightIcon01Iv;
    private FrameLayout flArea;
    private ImageView rightShareIcon;
    private TextView rightText;
    private FrameLayout flRightSearch;
    private ShareManager mShareManager;

    /**
     * First right-button entry the page sent through resetTitleRight, or null if none has arrived;
     * onClick invokes its onClick handler with its data when the right icon or the plain right
     * text is tapped.
     */
    private RightTitleBean rightTitleBean01;

    //跳转购票列表页优化
    private boolean mIsH5TicketList;
    /**
     * Set by parseUrlParam when the URL contains "trial/list"; onClick checks the ticket-list flag
     * first, so the coupon branch runs only when that flag is false.
     */
    private boolean mIsH5CouponList;
    //是否是海外搜索目的地
    private boolean mIsOverSeaSearchCountry;

    /**
     * The bridge callbacks in registerListener touch views only through this executor, so those
     * changes run on the main looper whatever thread calls them.
     */
    private MainExecutor mainExecutor = new MainExecutor();

    /**
     * Stays empty unless the URL carries a fromType query parameter; when set, it is copied into
     * the popLevelToast payload in onNative.
     */
    private String mFromType = "";


    //静态实例化fragment
    public static X5WebFragment newInstance(String url, boolean isFullscreen) {
        // Passes an empty title and -1 as the icon, and the checks in the full factory treat both
        // as absent.
        return newInstance(url, isFullscreen, "", -1);
    }

    public static X5WebFragment newInstance(String url, boolean isFullscreen, String title, int icon) {
        return newInstance(url, isFullscreen, title, icon, null);
    }

    /**
     * A null bundle is replaced by a new one, while a caller's bundle is written into and becomes
     * the arguments. Example: url "", title "Pay", icon -1 stores only fullscreen and
     * default_title, with no link key.
     */
    public static X5WebFragment newInstance(String url, boolean isFullscreen, String title, int icon, Bundle bundle) {
        X5WebFragment webFragment = new X5WebFragment();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("fullscreen", isFullscreen);
        if (EmptyUtil.isNotEmpty(url)) {
            bundle.putString("link", url);
        }
        if (EmptyUtil.isNotEmpty(title)) {
            bundle.putString("default_title", title);
        }
        // The test is greater than -1, so a resource value of 0 would still be stored.
        if (icon > -1) {
            bundle.putInt("defaultRightIcon", icon);
        }
        webFragment.setArguments(bundle);
        return webFragment;
    }

    @Override
    public View createTitleBar() {
        // With attachToRoot true the inflater returns mFlTitleBar itself, so the lookups below
        // search the whole title bar container.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.h5_toolbar, mFlTitleBar, true);
        backFl = rootView.findViewById(R.id.frame_back); //返回按钮
        // The back button and the right-side views all share onClick, which branches on the view
        // id.
        backFl.setOnClickListener(this);
        titleTv = rootView.findViewById(R.id.center_title);
        leftIconIv = rootView.findViewById(R.id.left_icon);

        rightIcon01Iv = rootView.findViewById(R.id.right_icon01); //右按钮
        rightIcon01Iv.setOnClickListener(this);

        flArea = rootView.findViewById(R.id.fl_area);

        rightShareIcon = rootView.findViewById(R.id.right_shareIcon);//分享
        rightShareIcon.setOnClickListener(this);
        //右按钮文字
        rightText = rootView.findViewById(R.id.right_text);
        rightText.setOnClickListener(this);//右按钮文字点击

        flRightSearch = rootView.findViewById(R.id.fl_right_search);//右按钮：搜索
        flRightSearch.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void initData() {
        super.initData();
        // -1 is the "no icon" marker, matching the factory that skips storing negative icons.
        if (mDefaultRightIcon != -1) {
            rightIcon01Iv.setImageResource(mDefaultRightIcon);
        }
        if (!TextUtils.isEmpty(mTitle)) {
            titleTv.setText(mTitle);
        }
        // Runs after the defaults are applied, so a title from the arguments shows before the page
        // can replace it through resetTitle.
        loadUrl();
    }

    @Override
    public WebPresenter initPresenter() {
        return new WebPresenter(this);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        // Callbacks the page drives through the JS bridge to rewrite the toolbar; empty or null
        // input leaves the toolbar as it is.
        mX5WebView.setH5Params(new JsHandlerApi.IH5ParamsCall() {
            @Override
            public void resetTitle(final String title) {
                if (!TextUtils.isEmpty(title)) {
                    if (titleTv != null) {
                        mainExecutor.execute(() -> titleTv.setText(title));
                    }
                }
            }

            @Override
            public void resetTitleLeft(LeftTitleBean titleBean) {
                if (titleBean != null) {
                    // Stored even when the bean has no image, because onBackPressed uses its
                    // onClick handler to decide whether back goes to the page.
                    mLeftTitleBean01 = titleBean;
                    String image = titleBean.getImage();

                    if (EmptyUtil.isNotEmpty(image)) {
                        mainExecutor.execute(() -> {
                            // The post may run after the activity is gone, and Glide.with needs a
                            // live activity, so the load is skipped once the page is finishing.
                            if (CommonUtil.pageIsFinished(X5WebFragment.this.getActivity())) {
                                return;
                            }
                            Glide.with(X5WebFragment.this.getActivity()).load(image).into(leftIconIv);
                        });
                    }
                }
            }

            @Override
            public void resetTitleRight(List<RightTitleBean> rightBeans) {
                // Only the first entry is used. A null or empty list changes nothing, while a null
                // first entry clears the right side.
                if (rightBeans != null && rightBeans.size() > 0) {
                    RightTitleBean rightBean01 = rightBeans.get(0);
                    if (rightBean01 != null) {
                        rightTitleBean01 = rightBean01;

                        String image = rightBean01.getImage();
                        String text = rightBean01.getText();
                        String textColor = rightBean01.getColor();
                        mainExecutor.execute(() -> {
                            if (CommonUtil.pageIsFinished(X5WebFragment.this.getActivity())) {
                                return;
                            }

                            // Order of checks: both image and text empty hides, an invisible bean
                            // hides, and otherwise an image wins over text. Example: image "a.png"
                            // with text "Go" shows only the icon.
                            if (EmptyUtil.isEmpty(image) && EmptyUtil.isEmpty(text)) {
                                hideRightContent();
                                return;
                            }

                            if (!rightBean01.isVisible()) {
                                hideRightContent();
                                return;
                            }

                            if (EmptyUtil.isNotEmpty(image)) {
                                rightIcon01Iv.setVisibility(View.VISIBLE);
                                rightText.setVisibility(View.INVISIBLE);
                                Glide.with(X5WebFragment.this.getActivity()).load(image).into(rightIcon01Iv);
                            } else if (EmptyUtil.isNotEmpty(text)) {
                                if (EmptyUtil.isNotEmpty(textColor)) {
                                    try {
                                        // Color.parseColor throws IllegalArgumentException on an
                                        // unknown colour string; it is caught, so the text still
                                        // shows in its previous colour.
                                        int color = Color.parseColor(textColor);
                                        rightText.setTextColor(color);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // INVISIBLE rather than GONE keeps the toolbar layout from
                                // shifting when the page switches between icon and text.
                                rightIcon01Iv.setVisibility(View.INVISIBLE);
                                rightText.setVisibility(View.VISIBLE);
                                rightText.setText(text);
                            }

                        });
                    } else {
                        mainExecutor.execute(() -> hideRightContent());
                    }
                }
            }
        });
    }

    @Override
    protected void loadUrl() {
        super.loadUrl();
        // A new ShareManager replaces any earlier one on each load. Until this runs mShareManager
        // is null, which onClick guards against and onNative does not.
        mShareManager = new ShareManager(getPresenter());
        mShareManager.dealUrl(mOriginalUrl, mArguments);
    }

    /**
     * Hides only the icon and text slots, and leaves the share area flArea alone; that area is
     * controlled by setRightShareIcon.
     */
    void hideRightContent() {
        rightIcon01Iv.setVisibility(View.INVISIBLE);
        rightText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.frame_back) {
            onBackPressed();
        } else if (id == R.id.right_icon01) {
            // Tapping the right icon forwards to the JS handler named by the page's bean; nothing
            // happens before the page has sent one.
            if (rightTitleBean01 != null && mX5WebView != null && mX5WebView.getJsHandlerApi() != null) {
                mX5WebView.getJsHandlerApi().invokeHandle(rightTitleBean01.getOnClick(), rightTitleBean01.getData());
            }
        } else if (id == R.id.right_shareIcon) {
            // A visitor token turns the share tap into a login prompt; otherwise the ShareManager
            // handles the share.
            if (mOnNativeListener != null && (mOnNativeListener instanceof OnNativeVtnListener) && ((OnNativeVtnListener) mOnNativeListener).isVisitorToken()) {
                ((OnNativeVtnListener) mOnNativeListener).showLogin();
            } else {
                if (mShareManager != null) {
                    mShareManager.dealClickEvent();
                }
            }
        } else if (id == R.id.fl_right_search) {
            if (mOnNativeListener != null && (mOnNativeListener instanceof OnNativeAbmListener)) {
                ((OnNativeAbmListener) mOnNativeListener).searchRgtClk();
            }
        } else if (id == R.id.right_text) {
            // The right text has three meanings, checked in order: ticket list, coupon list, then
            // the page-supplied handler.
            if (mIsH5TicketList) {
                try {
                    if (mX5WebView != null && mX5WebView.getJsHandlerApi() != null) {
                        JsHandlerApi jsHandlerApi = mX5WebView.getJsHandlerApi();
                        JsHandleBean bean = new JsHandleBean();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", "weex");
                        // Builds a forward request in the same JSON shape the bridge accepts, with
                        // a weex route as the target.
                        jsonObject.put("to", "weex://common/newTiket/orderList.weex.js");
                        bean.setParams(jsonObject.toString());
                        jsHandlerApi.forward(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (mIsH5CouponList) {
                // The host is looked up by the scheme "wap-abm". When it is null, neither the
                // navigation nor the buried-point upload happens.
                String aBaseUrl = X5WebViewManager.getInstance().getIX5User().getH5HostByScheme("wap-abm");
                if (aBaseUrl != null) {
                    X5Activity.executeStartActivity(aBaseUrl + "trial/giving-list", getContext());

                    if (mOnNativeListener != null) {
                        mOnNativeListener.uploadBigDataBuriedPoint(WebViewPageEvent.ABM_BASY_WDSYQ, WebViewClkEvent.ABM_000038, null);
                    }
                }
            } else {
                if (rightTitleBean01 != null && mX5WebView != null && mX5WebView.getJsHandlerApi() != null) {
                    mX5WebView.getJsHandlerApi().invokeHandle(rightTitleBean01.getOnClick(), rightTitleBean01.getData());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (CommonUtil.pageIsFinished(getActivity())) {
            return;
        }
        // The page's left-button handler takes over back only when it has a non-empty onClick;
        // otherwise the activity is finished.
        if (mX5WebView != null && mLeftTitleBean01 != null && !TextUtils.isEmpty(mLeftTitleBean01.getOnClick()) && mX5WebView.getJsHandlerApi() != null) {
            mX5WebView.getJsHandlerApi().invokeHandle(mLeftTitleBean01.getOnClick(), mLeftTitleBean01.getData());
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void updateTitle(String title) {
        if (titleTv != null && EmptyUtil.isNotEmpty(title)) {
            titleTv.setText(title);
        }
    }

    @Override
    protected void parseUrlParam() {
        // The checks are independent, so a URL can set more than one flag. Example:
        // ".../trial/list?fromType=home" gives mFromType "home", the coupon flag and the coupon
        // label. rightText must already be inflated by createTitleBar when this runs.
        if (!EmptyUtil.isEmpty(mOriginalUrl)) {
            Map<String, Object> urlParams = UrlUtil.getUrlParams(mOriginalUrl);
            // Both the raw substring and the parsed key must be present before the value is
            // copied.
            if (mOriginalUrl.indexOf("fromType") > -1 && urlParams.containsKey("fromType")) {
                mFromType = String.valueOf(urlParams.get("fromType"));
            }
            // The ticket flag and its label apply only when TenantAndChannelUtils.isCApp() returns
            // true; the coupon check below has no such condition.
            if (mOriginalUrl.contains("ticket/list") && TenantAndChannelUtils.isCApp()) {
                mIsH5TicketList = true;
                rightText.setVisibility(View.VISIBLE);
                rightText.setText("购票记录");
            }

            if (mOriginalUrl.contains("trial/list")) {
                mIsH5CouponList = true;
                rightText.setVisibility(View.VISIBLE);
                rightText.setText("赠送记录");
            }

            if (mOriginalUrl.contains("new-area-country/new-area-search")) {
                mIsOverSeaSearchCountry = true;
            }
        }
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public FrameLayout getBackFl() {
        return backFl;
    }

    /**
     * Asks the presenter for a mini-program QR code, then shares with the config enriched by the
     * response, or reports shareFail with an empty message. A missing or empty id is sent as "0".
     */
    private void getMiniProQrUrl(Map<String, String> params, ShareConfig config) {
        if (mShareManager.getWebPresenter() == null || config == null) {
            return;
        }
        String id = (EmptyUtil.isEmpty(params.get("id")) ? "0" : params.get("id"));
        mShareManager.getWebPresenter().getMiniProQrUrl(config.getApm(), config.getShareType(), id, config.getPath(), new WCallback<ShareQrCodeBean>() {
            @Override
            public void getResult(ShareQrCodeBean dataBean) {
                // A response without data ends the call: no share and no failure callback.
                ShareQrCodeBean.Data data = dataBean.getData();
                if (data != null) {
                    config.setApm(data.getApm());
                    config.setShareUniqueId(data.getShareUniqueId());
                    config.setQrCodeUrl(data.getQrCodeUrl());
                    mOnNativeListener.share(params, config);
                }
            }

            @Override
            public void failResult() {
                mOnNativeListener.shareFail("");
            }
        });
    }

    /**
     * Runs only when the base class does not consume the call. A login route comes first, then the
     * saveImage and luckyDrawShare handlers, then a JSON parse dispatched by url and by type, and
     * finally the handler names. The only path returning false is a non-"other" share with no
     * ShareManager config; every other path, including caught exceptions, returns true.
     */
    @Override
    protected boolean onNative(String params, String handler) {
        if (!super.onNative(params, handler)) {
            if (mOnNativeListener != null) {
                try {
                    Map<String, Object> urlParams;
                    Map jsonResultMap = null;
                    // With empty params, jsonResultMap stays null, so popLevelToast and
                    // sendCouponShare do nothing while popLastPage still runs.
                    if (EmptyUtil.isNotEmpty(params)) {
                        // A plain substring match on the raw params. The call is consumed even
                        // when the listener is not an OnNativeVtnListener.
                        if (params.contains("dc://login/login")) {
                            if (mOnNativeListener instanceof OnNativeVtnListener) {
                                // When the host cuts this bridge, the login route is forwarded
                                // back through the JS API rather than opening the native login.
                                if (mOnNativeListener.isCutBridge("dc://login/login")) {
                                    JsHandleBean jsHandleBean = new JsHandleBean();
                                    Map<String, Object> paramsMap = new HashMap<>();
                                    paramsMap.put("to", "dc://login/login");
                                    jsHandleBean.setParams(mGson.toJson(paramsMap));
                                    mX5WebView.getJsHandlerApi().forward(jsHandleBean);
                                } else {
                                    ((OnNativeVtnListener) mOnNativeListener).showLogin();
                                }
                            }
                            return true;
                        }

                        if (EmptyUtil.isNotEmpty(handler)) {
                            // These handlers are matched before any JSON parsing, so their params
                            // need not be JSON.
                            switch (handler.trim()) {
                                case "saveImage": {
                                    mOnNativeListener.saveImage(params);
                                    return true;
                                }
                                case "luckyDrawShare": {
                                    // The second argument asks UrlUtil to parse the params as URL
                                    // parameters; the share runs only when their type equals
                                    // "luckyDrawShare".
                                    urlParams = UrlUtil.getUrlParams(params, true);
                                    if ("luckyDrawShare".equals(urlParams.get("type")) && mOnNativeListener instanceof OnNativeVtnListener) {
                                        ((OnNativeVtnListener) mOnNativeListener).handleLuckyDrawShare(urlParams, mShareManager.getShareConfig());
                                    }
                                    return true;
                                }
                            }
                        }

                        // Gson turns the params into a Map; text that is not a JSON object throws,
                        // which the outer catch reports through uploadExceptionLog.
                        jsonResultMap = mGson.fromJson(params, Map.class);
                        String url = "";
                        if (jsonResultMap.containsKey("url")) {
                            url = (String) jsonResultMap.get("url");
                        }
                        // A URL under "/packageSvip/pages/" is routed to a mini-program share
                        // before the type is looked at.
                        if (EmptyUtil.isNotEmpty(url) && url.contains("/packageSvip/pages/")) {
                            if (mOnNativeListener instanceof OnNativeAbmListener) {
                                ((OnNativeAbmListener) mOnNativeListener).shareMiniProgram(jsonResultMap);
                            }
                            return true;
                        }

                        String type = "";
                        if (jsonResultMap.containsKey("type")) {
                            type = (String) jsonResultMap.get("type");
                        }
                        if (EmptyUtil.isNotEmpty(type)) {

                            switch (type.trim()) {
                                case "choiceCountry": {
                                    // Parses the same params again, which gives the same map as
                                    // above.
                                    jsonResultMap = mGson.fromJson(params, Map.class);
                                    if (jsonResultMap.containsKey("checkedCountry")) {
                                        Map<String, String> map = (Map<String, String>) jsonResultMap.get("checkedCountry");
                                        if (mOnNativeListener instanceof OnNativeAbmListener) {
                                            ((OnNativeAbmListener) mOnNativeListener).choiceCountry(map, mIsOverSeaSearchCountry);
                                        }
                                    }
                                    return true;
                                }
                                case "abmRankPoster": {
                                    if (mOnNativeListener instanceof OnNativeAbmListener) {
                                        ((OnNativeAbmListener) mOnNativeListener).openAbmRankPoster(jsonResultMap);
                                    }
                                    return true;
                                }
                                case "share": {
                                    if (mOnNativeListener != null && (mOnNativeListener instanceof OnNativeVtnListener) && ((OnNativeVtnListener) mOnNativeListener).isVisitorToken()) {
                                        ((OnNativeVtnListener) mOnNativeListener).showLogin();
                                        return true;
                                    }

                                    // A missing or empty shareType consumes the call without
                                    // sharing.
                                    if (EmptyUtil.isEmpty(jsonResultMap.get("shareType"))) {
                                        return true;
                                    }
                                    ShareConfig config = mShareManager.getShareConfig();
                                    // For "other", an existing ShareManager config is reused
                                    // unchanged; a config is built from the JSON fields only when
                                    // there is none.
                                    if ("other".equals(jsonResultMap.get("shareType"))) { //小范围分享逻辑处理
                                        if (config == null) {
                                            config = new ShareConfig();
                                            try {
                                                // A non-numeric id string throws
                                                // NumberFormatException, which is caught, so the
                                                // config goes on without an id.
                                                config.setId(Integer.valueOf((String) jsonResultMap.get("id")));
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                            config.setCanShare(true);
                                            config.setImgUrl((String) jsonResultMap.get("shareImg"));
                                            config.setUserName((String) jsonResultMap.get("userName"));
                                            config.setPath((String) jsonResultMap.get("url"));
                                            config.setTitle((String) jsonResultMap.get("title"));
                                            config.setShareType(ShareConfig.ShareType.OTHER);
                                        }
                                        getMiniProQrUrl(jsonResultMap, config);
                                        return true;
                                    }

                                    // The other share types need a config from the ShareManager;
                                    // without one the call is reported as not handled.
                                    if (config == null) {
                                        return false;
                                    }
                                    // Without a presenter or an "id" key, the share is dropped but
                                    // the call still counts as handled.
                                    if (mShareManager.getWebPresenter() != null && jsonResultMap.containsKey("id")) {
                                        String shareType = (String) jsonResultMap.get("shareType");
                                        // Maps the page's share type onto the enum; any unlisted
                                        // value, such as "video", becomes LIVE.
                                        switch (shareType.trim()) {
                                            case "special": {
                                                config.setShareType(ShareConfig.ShareType.SPECIAL);
                                                break;
                                            }
                                            case "article": {
                                                config.setShareType(ShareConfig.ShareType.ARTICLE);
                                                break;
                                            }
                                            case "good": {
                                                config.setShareType(ShareConfig.ShareType.GOOD);
                                                break;
                                            }
                                            default: {
                                                config.setShareType(ShareConfig.ShareType.LIVE);
                                            }
                                        }
                                        getMiniProQrUrl(jsonResultMap, config);
                                    }
                                    return true;
                                }
                            }
                        }
                    }

                    // Reached when params are empty or the JSON matched none of the cases above.
                    // Any non-empty handler consumes the call, even a name no case matches.
                    if (EmptyUtil.isNotEmpty(handler)) {
                        switch (handler.trim()) {
                            case "popLevelToast": {
                                if (jsonResultMap != null) {

                                    // Adds the fromType taken from the page URL to the payload
                                    // before it goes to the level popup.
                                    if (EmptyUtil.isNotEmpty(mFromType)) {
                                        jsonResultMap.put("fromType", mFromType);
                                    }
                                    if (mOnNativeListener instanceof OnNativeAbmListener) {
                                        ((OnNativeAbmListener) mOnNativeListener).openLevelPopWindow(jsonResultMap);
                                    }
                                }
                                break;
                            }
                            case "sendCouponShare": {
                                if (jsonResultMap != null) {
                                    String title = (String) jsonResultMap.get("title");
                                    String desc = (String) jsonResultMap.get("desc");
                                    String webUrl = (String) jsonResultMap.get("webUrl");
                                    String imageUrl = (String) jsonResultMap.get("imageUrl");
                                    // Missing text falls back to fixed placeholder strings, so the
                                    // share never goes out with an empty title or description.
                                    if (EmptyUtil.isEmpty(title)) {
                                        title = "分享标题";
                                    }
                                    if (EmptyUtil.isEmpty(desc)) {
                                        desc = "分享内容";
                                    }

                                    // When the host cuts this bridge and the web view is ready,
                                    // the share goes through the JS API as a session link;
                                    // otherwise the native WXManager builder shares it.
                                    if (mOnNativeListener.isCutBridge("sendCouponShare") && mX5WebView != null && mX5WebView.getJsHandlerApi() != null) {
                                        JsHandleBean jsHandleBean = new JsHandleBean();
                                        Map<String, Object> paramsMap = new HashMap<>();
                                        paramsMap.put("appId", mOnNativeListener.getAppId());
                                        paramsMap.put("type", "link");
                                        paramsMap.put("shareType", "session");
                                        paramsMap.put("title", title);
                                        paramsMap.put("desc", desc);
                                        paramsMap.put("imgUrl", imageUrl);
                                        paramsMap.put("link", webUrl);
                                        jsHandleBean.setParams(mGson.toJson(paramsMap));
                                        mX5WebView.getJsHandlerApi().wxShare(jsHandleBean);
                                    } else {
                                        WXManager.getInstance().builder()
                                                .setTitle(title)
                                                .setDesc(desc)
                                                .setImageUrl(imageUrl)
                                                .setWebUrl(webUrl)
                                                .setWXType(4352)
                                                .share();
                                    }
                                }
                                break;
                            }

                            case "popLastPage": {
                                // Closing goes through the JS API when the bridge is cut;
                                // otherwise the activity finishes, unless it is already finishing.
                                if (mOnNativeListener.isCutBridge("popLastPage") && mX5WebView != null && mX5WebView.getJsHandlerApi() != null) {
                                    JsHandleBean jsHandleBean = new JsHandleBean();
                                    jsHandleBean.setName("close");
                                    mX5WebView.getJsHandlerApi().close(jsHandleBean);
                                } else {
                                    if (CommonUtil.pageIsFinished(getActivity())) {
                                        return true;
                                    }
                                    getActivity().finish();
                                }
                                break;
                            }
                        }

                        return true;
                    }
                    // Reached only with an empty handler and no earlier match; it logs that no
                    // branch consumed the call.
                    mOnNativeListener.uploadExceptionLog(params, handler, "没有消费条件");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Wrapped in its own try so a failure while reporting the first exception
                    // cannot escape onNative.
                    try {
                        mOnNativeListener.uploadExceptionLog(params, handler, e.getMessage());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public void setRightShareIcon(ShareConfig shareConfig) {
        // The share area is shown only for a present, shareable config with a non-empty right
        // icon; in every other case flArea is set to GONE. The icon drawn depends on the listener
        // type, not on the icon string.
        if (shareConfig != null && shareConfig.isCanShare() && !EmptyUtil.isEmpty(shareConfig.getRightIcon())) {
            String pageTitle = shareConfig.getPageTitle();
            if (EmptyUtil.isNotEmpty(pageTitle)) {
                mTitle = pageTitle;
                // A page title from the share config replaces mTitle and the text already on
                // screen.
                titleTv.setText(mTitle);
            }
            flArea.setVisibility(View.VISIBLE);
            if (EmptyUtil.isNotEmpty(shareConfig.getRightIcon())) {
                if (mOnNativeListener != null && mOnNativeListener instanceof OnNativeVtnListener) {
                    Glide.with(this).load(R.drawable.share_right_vtn_icon).into(rightShareIcon);
                } else {
                    Glide.with(this).load(R.drawable.icon_share).into(rightShareIcon);
                }
            }
        } else {
            flArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPageTitle(String pageTitle) {
        // An empty title is ignored, so the current title stays.
        if (EmptyUtil.isNotEmpty(pageTitle)) {
            mTitle = pageTitle;
            titleTv.setText(mTitle);
        }
    }


    /**
     * Posts each command to the main looper. Even a call made on the main thread is queued and
     * runs after the current work finishes.
     */
    static class MainExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
