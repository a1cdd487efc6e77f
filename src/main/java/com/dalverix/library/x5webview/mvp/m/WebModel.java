/*
 * Builds the share-related requests for the web view and returns each as an RxJava Observable from
 * WebApiService. The info and invite lookups pass through unchanged. The mini-program QR request
 * assembles a page, business params and a JSON short-link bean from the current user and tenant
 * flags. The short-link request composes web and app redirect URLs from site and host config, then
 * maps the reply to a full share URL. Nothing is sent until the caller subscribes.
 */
package com.dalverix.library.x5webview.mvp.m;

import android.text.TextUtils;

import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;
import com.dalverix.library.x5webview.R;
import com.dalverix.library.x5webview.api.WebApiService;
import com.dalverix.library.x5webview.bean.SpecialInviteResponse;
import com.dalverix.library.x5webview.interfaces.IX5User;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dalverix.library.x5webview.mvp.v.IShareParams;
import com.dalverix.library.x5webview.share.bean.ShareArticleInfo;
import com.dalverix.library.x5webview.share.bean.ShareConfig;
import com.dalverix.library.x5webview.share.bean.ShareQrCodeBean;
import com.dalverix.library.x5webview.share.bean.ShareQrCodeWeexBean;
import com.dalverix.library.x5webview.share.bean.ShareShortLinkParamBean;
import com.dalverix.library.x5webview.share.bean.ShareSpecialInfo;
import com.dalverix.library.x5webview.x5.X5Activity;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebModel extends BaseModel {
    /**
     * Created once per model and reused by every request method below.
     */
    private final WebApiService apiServer = ApiClient.getInstance().create(WebApiService.class);
    /**
     * Used only to serialize the short-link bean into a single request argument.
     */
    private Gson mGson = new Gson();

    /**
     * 获取专题分享基本信息
     */
    public Observable<ShareSpecialInfo> getSpecialShare(String specialId) {
        // The service Observable is returned as is; threading, subscription and error handling are
        // left to the caller.
        return apiServer.getSpecialShare(specialId);
    }

    /**
     * 获取文章分享基本信息
     */
    public Observable<ShareArticleInfo> getArticleShare(String articleId) {
        return apiServer.getArticleShare(articleId);
    }

    /**
     * 获取分享小程序二维码地址
     */
    public Observable<ShareQrCodeBean> getMiniProQrUrl(String apm, ShareConfig.ShareType shareType, String articleId, String pageUrl) {
        // Long.valueOf also throws on a non-numeric or null id, and the catch keeps this 0, which
        // then fills both sharer fields.
        long userId = 0;
        try {
            //用户为空的情况下，这里传0
            userId = Long.valueOf(X5WebViewManager.getInstance().getIX5User().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShareShortLinkParamBean shareShortLinkParamBean = new ShareShortLinkParamBean();
        shareShortLinkParamBean.setApm(apm);
        // Platform marker: 2 when TenantAndChannelUtils reports the C app, otherwise 1.
        shareShortLinkParamBean.setShare_plat_from(TenantAndChannelUtils.isCApp() ? 2 : 1);
        shareShortLinkParamBean.setShare_idcode(userId);
        shareShortLinkParamBean.setSource_share_idcode(userId);

        IX5User x5User = X5WebViewManager.getInstance().getIX5User();
        // The first top-page entry becomes the page id only when a user exists and that array is
        // non-empty; otherwise X5Activity's class name is used.
        if (x5User != null && EmptyUtil.isNotEmpty(x5User.getTaskTopPageInfo())) {
            shareShortLinkParamBean.setShare_page_id(x5User.getTaskTopPageInfo()[0]);
        } else {
            shareShortLinkParamBean.setShare_page_id(X5Activity.class.getName());
        }

        Map<String, String> args = new HashMap<>();

        // Each type picks the mini-program page and business params; for example ARTICLE with
        // articleId "42" and userId 7 gives "id=42&c=7". LIVE sends articleId alone, OTHER uses
        // the caller's pageUrl as page, and any other type leaves both keys out.
        switch (shareType) {
            case LIVE:
                args.put("businessParams", articleId);
                args.put("page", "pages/web/index");
                break;
            case SPECIAL: {
                args.put("businessParams", "id=" + articleId + "&c=" + userId);
                args.put("page", "packageSpecial/pages/special/index");
                break;
            }
            case ARTICLE:
                args.put("businessParams", "id=" + articleId + "&c=" + userId);
                args.put("page", "packageSpecial/pages/article/index");
                break;
            case GOOD:
                // Only the GOOD type sets field s.
                shareShortLinkParamBean.setS(4);
                args.put("businessParams", "id=" + articleId + "&c=" + userId);
                args.put("page", "packageGoods/pages/goods/detail");
                break;
            case OTHER:
                args.put("businessParams", "id=" + articleId + "&c=" + userId);
                args.put("page", pageUrl);
                break;
            default:
                break;
        }

        // Must run before the bean is serialized on the next step, or its biz fields would be
        // missing from shortLinkParams.
        setBiz(shareShortLinkParamBean, shareType, articleId);

        args.put("shortLinkParams", mGson.toJson(shareShortLinkParamBean));

        return apiServer.getMiniProQrUrl(args);
    }

    /**
     * Does nothing outside the C app. Otherwise articleId becomes biz_id for every share type and
     * biz_type is a fixed code per type, e.g. SPECIAL gives "4" and OTHER an empty string.
     */
    private void setBiz(ShareShortLinkParamBean shareShortLinkParamBean, ShareConfig.ShareType shareType, String articleId) {
        if (!TenantAndChannelUtils.isCApp()) {
            return;
        }
        shareShortLinkParamBean.setBiz_id(articleId);
        switch (shareType) {
            case LIVE:
                shareShortLinkParamBean.setBiz_type("10");
                break;
            case GOOD:
                shareShortLinkParamBean.setBiz_type("1");
                break;
            case ARTICLE:
                shareShortLinkParamBean.setBiz_type("5");
                break;
            case OTHER:
                shareShortLinkParamBean.setBiz_type("");
                break;
            case SPECIAL:
                shareShortLinkParamBean.setBiz_type("4");
                break;
            default:
                break;
        }
    }

    /**
     * 获取二维码地址(给weex页面调用)
     */
    public Observable<ShareQrCodeWeexBean> getMiniProQrUrlByWeex() {
        // All values are fixed, so every call sends the same request.
        Map<String, String> args = new HashMap<>();
        try {
            // URLEncoder percent-encodes the slash, '=' and '&', so each value travels as one
            // field; UTF-8 is always supported, so the catch is not expected to run.
            args.put("jump_url", URLEncoder.encode("pages/web/index", "UTF-8"));
            args.put("jump_url_params", URLEncoder.encode("url=vtn-h5_live-list&c=", "UTF-8"));
            args.put("source", "live");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return apiServer.getMiniProQrUrlByWeex(args);
    }

    /**
     * 获取短链地址
     *
     * @param id        话题Id
     * @param isSpecial 是否是话题分享
     * @param params    话题分享所需参数
     */
    public Observable<String> getHttpShareShotLink(int id, boolean isSpecial, IShareParams params) {
        // These are read when the method is called, not on subscription, so the request keeps
        // these values even if they change before it runs.
        String inviteCode = X5WebViewManager.getInstance().getIX5User().getInviteCode();
        String userName = X5WebViewManager.getInstance().getIX5User().getName();
        String appChannel = DataCenterManager.getInstance().getAppSiteInfo().channel;
        // Host lookups use keys made from a prefix plus the app channel, e.g. channel "c" reads
        // "share_c" and "h5-host_c".
        String shareBaseUrl = HostConfigManager.getInstance().getH5HostByScheme("share_" + appChannel);
        String h5HostUrl = HostConfigManager.getInstance().getH5HostByScheme("h5-host_" + appChannel);
        String appLang = DataCenterManager.getInstance().getAppSiteInfo().lang;
        String appParams;
        // Example: id 12, lang "en", invite "AB", channel "c" gives
        // "?specialId=12&lang=en&i=AB&channel=c" and a redirect of the h5 host plus "/p/cms" and
        // that query; an article instead uses "/p/article/" before the query.
        if (isSpecial) {
            appParams = String.format("?specialId=%s&lang=%s&i=%s&channel=%s", id, appLang, inviteCode, appChannel);
        } else {
            appParams = String.format("?articleId=%s&lang=%s&i=%s&channel=%s", id, appLang, inviteCode, appChannel);
        }
        String redirectTo = isSpecial ? String.format("%s/p/cms%s", h5HostUrl, appParams) : String.format("%s/p/article/%s", h5HostUrl, appParams);
        String appRedirectTo = isSpecial ? String.format("wap-tools://v2/special%s", appParams) : String.format("wap-tools://app/article/index%s", appParams);
        // An empty or null description falls back to web_share_intl formatted with the user's
        // name, resolved through the current top activity.
        String shareDesc = TextUtils.isEmpty(params.getShareDesc())
                ? ActivityUtils.getTopActivity().getString(R.string.web_share_intl, userName)
                : params.getShareDesc();
        Map<String, String> args = new HashMap<>();
        args.put("image", params.getSharePoster());
        args.put("title", params.getShareTitle());
        args.put("redirectTo", redirectTo);
        args.put("appRedirectTo", appRedirectTo);
        args.put("desc", shareDesc);
        // Code 0 yields shareBaseUrl followed by the returned data. Any other code yields an empty
        // string rather than an error, so callers must treat "" as failure.
        return apiServer.getHttpShareShotLink(args).flatMap(new Function<ShareQrCodeWeexBean, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(ShareQrCodeWeexBean shareQrCodeWeexBean) throws Exception {
                if (shareQrCodeWeexBean.getCode() == 0) {
                    return Observable.just(String.format("%s%s", shareBaseUrl, shareQrCodeWeexBean.getData()));
                }
                return Observable.just("");
            }
        });
    }

    /**
     * 获取邀请参数
     */
    public Observable<SpecialInviteResponse> getInviteParam(Map<String, String> params) {
        return apiServer.getInviteParam(params);
    }
}
