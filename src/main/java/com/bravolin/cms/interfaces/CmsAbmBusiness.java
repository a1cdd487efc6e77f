/*
 * Connects CMS component events to the host app. jump() takes the topmost live activity from the
 * UI stack and hands the component's JumpConfigInfo to goJumpLink, which routes by scheme to one
 * of three targets: share events posted on EventBus, the router's IMultipleIntentProvider, or a
 * mini-program or live launch through WXManager. buryComponent and buryExpComponent report click
 * and exposure analytics through CmsBPointAgent, pairing a click event looked up from the
 * component subtype with the current page event from LibCmsManager's callback. Both analytics
 * methods first require a live page, a valid user and non-empty data. URLs are assembled by
 * buildCompleteUrl from scheme, path and query.
 */
package com.bravolin.cms.interfaces;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cms.LibCmsManager;
import com.bravolin.cms.buriedpoint.CmsBPointAgent;
import com.bravolin.cms.buriedpoint.event.CmsClickEvent;
import com.bravolin.cms.buriedpoint.event.CmsPageEvent;
import com.bravolin.resources.LibResourceManager;
import com.bravolin.resources.entity.ResourceBindData;
import com.bravolin.resources.entity.resp.AgentEntranceResponse;
import com.bravolin.resources.entity.resp.ResourceListResponse;
import com.bravolin.resources.log.ResourceLogGather;
import com.bravolin.resources.mvp.v.ResourcesView;
import com.dalverix.library.cms.bridge.IvAbstractBusiness;
import com.dalverix.library.cms.bury.BuryInfo;
import com.dalverix.library.cms.model.info.JumpConfigInfo;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.x5webview.x5.LinkHandler;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.disposables.Disposable;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CmsAbmBusiness extends IvAbstractBusiness implements ResourcesView {

    /**
     * Set by jump() to the activity the latest jump was dispatched on.
     */
    private Activity mActivity;

    @Override
    public void jump(Context context, String jumpSubType, JumpConfigInfo jumpConfig, String componentId) {
        // The jump runs on the topmost activity from the UI stack rather than on the context
        // argument, and is dropped when pageIsFinished reports that activity as finished.
        Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
        if (!CommonUtil.pageIsFinished(lastActivity)) {
            mActivity = lastActivity;
            goJumpLink(lastActivity, jumpConfig);
        }
    }

    /**
     * Maps a component subtype to its click analytics event, e.g. "access-picture-v2" gives
     * DC_160; any other subtype yields null, which callers pass on to CmsBPointAgent unchanged.
     */
    private CmsClickEvent getCmsClickEvent(String subType) {
        switch (subType) {
            case "access-marketing-hotplace":
                return CmsClickEvent.CMS_000019;

            case "access-marketing-picture":
                return CmsClickEvent.CMS_000020;

            case "access-banner-slider-recommend":
                return CmsClickEvent.CMS_000018;

            case "access-transverse-slider-recommend":
                return CmsClickEvent.CMS_000017;

            case "access-picture-v2":
                return CmsClickEvent.DC_160;

            default:
                break;
        }
        return null;

    }

    /**
     * Asks the callback held by LibCmsManager for the current page's event on every call instead
     * of caching it.
     */
    private CmsPageEvent getPageEvent() {
        return LibCmsManager.getInstance().getCallback().getCmsPage();
    }

    private boolean currPageIsFinish() {
        Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
        return CommonUtil.pageIsFinished(lastActivity);
    }

    private boolean currUserIsValid() {
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        // A stored user counts as valid only with a positive id code; a missing user or an id code
        // of 0 or less blocks analytics.
        return userInfoBean != null && userInfoBean.getIdCode() > 0;
    }

    /**
     * 组件点击埋点。
     * 条件：页面未结束，用户有效，参数不为空
     */
    @Override
    public void buryComponent(String compSubType, Map<String, String> paramMap) {
        if (currPageIsFinish() || !currUserIsValid() || EmptyUtil.isEmpty(paramMap)) {
            return;
        }
        // Exceptions from the lookup or the analytics call are printed and swallowed, so a
        // tracking error does not propagate to the caller.
        try {
            CmsClickEvent cmsClickEvent = getCmsClickEvent(compSubType);
            CmsPageEvent pageEvent = getPageEvent();
            CmsBPointAgent.onEvent(cmsClickEvent, pageEvent, paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param list　包含所有组件的埋点数据
     */
    @Override
    public void buryExpComponent(String compSubType, List<BuryInfo> list) {
        if (currPageIsFinish() || !currUserIsValid() || EmptyUtil.isEmpty(list)) {
            return;
        }
        try {
            // The copy presents the BuryInfo items as a List<Object>, a type a List<BuryInfo> does
            // not satisfy because Java generics are invariant.
            List<Object> objectList = new ArrayList<>(list.size());
            objectList.addAll(list);
            CmsBPointAgent.onExpEventByGroup(getCmsClickEvent(compSubType), getPageEvent(), objectList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a jump by its scheme; nothing happens when jumpConfig is null or has neither scheme
     * nor path, and any exception during routing is printed and logged through
     * ResourceLogGather.resourceJumpLinkErr instead of being thrown.
     */
    public void goJumpLink(Activity context, JumpConfigInfo jumpConfig) {

        if (jumpConfig != null) {

            String scheme = jumpConfig.getSchema();
            String path = jumpConfig.getPath();
            Map<String, String> query = jumpConfig.getQuery();
            if (scheme == null && path == null) {

            } else {
                try {
                    if ("abm".equals(scheme)) {
                        // Under the abm scheme, paths containing share/invite or share/goods are
                        // not navigated to; they become a sticky ResourceBindData event, so a
                        // subscriber that registers after the post still receives it.
                        if (path.contains("share/invite")) {

                            //招募
                            ResourceBindData responseData = new ResourceBindData();
                            responseData.setShareType("invite_spreader");
                            EventBus.getDefault().postSticky(responseData);
                        } else if (path.contains("share/goods")) {
                            try {
                                ResourceBindData responseData = new ResourceBindData();
                                if (query != null) {
                                    // The query map is converted with fastjson to read goodsId; a
                                    // query without that key leaves the goods id null while the
                                    // share type is still set.
                                    JSONObject jsonObject = (JSONObject) JSONObject.toJSON(query);
                                    String goodsId = jsonObject.getString("goodsId");
                                    responseData.setGoodId(goodsId);
                                }
                                responseData.setShareType("shop_invite");
                                EventBus.getDefault().postSticky(responseData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // buildCompleteUrl is called here without the flag, so query values
                            // are URL-encoded in this branch and the weex branch, unlike the http,
                            // mini-program and fallback branches.
                            String url = buildCompleteUrl(scheme, path, query);
                            if (url != null) {
                                IMultipleIntentProvider intentProvider = CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
                                intentProvider.executeIntent(context, url);
                            }
                        }
                    } else if ("weex".equals(scheme)) {

                        LibResourceManager.getInstance().getIntercept().getUser();
                        String url = buildCompleteUrl(scheme, path, query);
                        if (url != null) {
                            IMultipleIntentProvider intentProvider = CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
                            intentProvider.executeIntent(context, url);
                        }
                    } else if ("https".equals(scheme) || "http".equals(scheme)) {
                        // With true, a query value such as "a b" reaches appendUrl as is rather
                        // than as "a+b".
                        String url = buildCompleteUrl(scheme, path, query, true);
                        if (url != null) {
                            IMultipleIntentProvider intentProvider = CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
                            intentProvider.executeIntent(context, url);
                        }
                    } else if ("plugin-private".equals(scheme)) {
                        // plugin-private ignores path and query and passes jumpConfig's url
                        // straight to jumpLive together with the configured app id.
                        WXManager.getInstance().jumpLive(context, DataCenterManager.getInstance().getWeiXinAppId(), "gh_ca9964151da8", jumpConfig.getUrl());
                    } else if ("miniprogram-vtn".equals(scheme)) {
                        String url = buildCompleteUrl(scheme, path, query, true);
                        String result = url.substring(url.indexOf("//") + 1);
                        WXManager.getInstance().jumpMiniProgram(context, DataCenterManager.getInstance().getWeiXinAppId(), "gh_ca9964151da8", result);
                    } else if ("miniprogram-abm".equals(scheme)) {
                        String url = buildCompleteUrl(scheme, path, query, true);
                        String result = url.substring(url.indexOf("//") + 1);
                        // This branch differs from miniprogram-vtn in two ways: it sets the
                        // mini-program type supplier to return 0 before launching, and it passes a
                        // different target id.
                        WXManager.getInstance().setMiniProgramType(() -> 0);
                        WXManager.getInstance().jumpMiniProgram(context, DataCenterManager.getInstance().getWeiXinAppId(), "gh_f263e0b63576", result);
                    } else {
                        // Any other scheme is resolved by buildCompleteUrl through the configured
                        // host table; when no host exists the url is null and nothing is opened.
                        String url = buildCompleteUrl(scheme, path, query, true);
                        if (url != null) {
                            IMultipleIntentProvider intentProvider = CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
                            intentProvider.executeIntent(context, url);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ResourceLogGather.resourceJumpLinkErr(e.getMessage());
                }
            }
        }

    }

    /**
     * 构建完整url
     *
     * @param isEncoder 为 true 时参数不做编码
     */
    private String buildCompleteUrl(String scheme, String path, Object queryJSON, boolean... isEncoder) {
        // Returns null when scheme or path is null, or when a scheme outside the built-in list has
        // no configured host.
        if (scheme != null && path != null) {
            String result;
            if (scheme.startsWith("abm")
                    || scheme.startsWith("weex")
                    || scheme.startsWith("https")
                    || scheme.startsWith("http")
                    || scheme.startsWith("miniprogram-vtn")
                    || scheme.startsWith("miniprogram-abm")
                    || scheme.startsWith("plugin-private")) {
                result = scheme + "://" + path;
            } else {
                // Other schemes map to a host from HostConfigManager, and the path is appended
                // directly with no separator added, so any slash must come from the host or the
                // path.
                String host = HostConfigManager.getInstance().obtainHostByScheme(scheme);
                if (TextUtils.isEmpty(host)) {
                    return null;
                } else {
                    result = host + path;
                }
            }

            if (queryJSON != null) {

                boolean encoding = true;

                // Encoding defaults to on; only an explicit true as the first extra argument turns
                // it off, and further arguments are ignored.
                if (isEncoder != null && isEncoder.length > 0) {
                    encoding = !isEncoder[0];
                }

                Map<String, String> query = new HashMap<>();
                try {
                    JSONObject jsonObject = (JSONObject) JSONObject.toJSON(queryJSON);
                    // Entries with a null value are skipped, and values are encoded as UTF-8 form
                    // data, e.g. "a b&c" becomes "a+b%26c".
                    for (String key : jsonObject.keySet()) {
                        String value = jsonObject.getString(key);
                        if (key != null && value != null) {
                            if (encoding) {
                                query.put(key, URLEncoder.encode(value, "utf-8"));
                            } else {
                                query.put(key, value);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A conversion failure keeps whatever entries were collected before it and
                    // still builds the url.
                    e.printStackTrace();
                }

                // An empty or fully skipped query leaves the url without a query string; otherwise
                // LinkHandler appends the collected pairs.
                if (query.size() != 0) {
                    return LinkHandler.getInstance().appendUrl(result, query);
                }
            }

            return result;

        } else {
            return null;
        }
    }

    /**
     * The ResourcesView methods from here on have empty bodies, and showLoading() only forwards to
     * the equally empty showLoading(CharSequence).
     */
    @Override
    public void bindDisposable(Disposable disposable) {

    }

    @Override
    public void showLoading() {
        showLoading("");
    }

    @Override
    public void showLoading(CharSequence msg) {


    }

    @Override
    public void showLoading(CharSequence msg, int loadingStyleId, int loadingViewId) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void respResourceListSucc(ResourceListResponse resourceListResponse, boolean isNeedLoadCache, boolean isAddFlowStartTime) {

    }

    @Override
    public void getAgentEntrance(AgentEntranceResponse agentEntranceResponse) {

    }

    @Override
    public void respResourceListFail() {

    }


}
