/*
 * Works out how the current web page can be shared, then passes the result to the page view and to
 * the native share listener. dealUrl takes the share values from the caller's Bundle or from the
 * URL query, and turns relative column or article links into full tool-site links. It then
 * classifies the decoded URL through parseByUrl. For logged-in users, column and article pages go
 * through asynchronous presenter requests whose callbacks fill a fresh ShareConfig and then
 * request a short link, a QR code or invite parameters, depending on tenant and channel; every
 * other page falls back to a plain link share. The callbacks write shareConfig, and dealClickEvent
 * later reads it, together with the stored link fields, to route the tap.
 */
package com.dalverix.library.x5webview.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.PackageUtil;
import com.dalverix.library.x5webview.bean.SpecialInviteResponse;
import com.dalverix.library.x5webview.buriedpoint.WebViewClkEvent;
import com.dalverix.library.x5webview.buriedpoint.WebViewPageEvent;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dalverix.library.x5webview.mvp.p.WebPresenter;
import com.dalverix.library.x5webview.mvp.v.IShareParams;
import com.dalverix.library.x5webview.share.bean.CategoryInfo;
import com.dalverix.library.x5webview.share.bean.ShareArticleInfo;
import com.dalverix.library.x5webview.share.bean.ShareConfig;
import com.dalverix.library.x5webview.share.bean.ShareQrCodeBean;
import com.dalverix.library.x5webview.share.bean.ShareSpecialInfo;
import com.dalverix.library.x5webview.share.interfaces.WCallback;
import com.dalverix.library.x5webview.x5.LinkHandler;
import com.dalverix.library.x5webview.x5.interfaces.base.OnNativeListener;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONObject;

public class ShareManager {
    /**
     * Local asset used as the right-hand share icon on every config this class builds, for both
     * poster and link shares.
     */
    private static final String PIC_URL = "assets://icon_share";
    /**
     * All network requests go through this presenter, and its view receives the title and
     * share-icon updates; every setRightShareIcon call below first checks that getView() is not
     * null.
     */
    private final WebPresenter webPresenter;
    /**
     * Null until some share path produces a config. It is replaced whenever a poster request
     * returns, so while a new request is in flight it can still hold the previous page's config.
     * The asynchronous callbacks below change whichever instance is current when they fire.
     */
    private ShareConfig shareConfig;
    /**
     * Result of the last parseByUrl call; the poster requests read its id from here.
     */
    private CategoryInfo categoryInfo;
    /**
     * These four strings describe a plain link share and are sent as they are by dealClickEvent
     * for LINK configs. dealUrl overwrites them on each call, from the Bundle or from the URL
     * query.
     */
    private String shareTitle;
    private String shareDesc;
    private String shareLink;
    private String shareImage;

    public ShareManager(WebPresenter webPresenter) {
        this.webPresenter = webPresenter;
    }

    public WebPresenter getWebPresenter() {
        return webPresenter;
    }

    /**
     * May be null, or left over from an earlier page; dealClickEvent also checks isCanShare before
     * using it.
     */
    public ShareConfig getShareConfig() {
        return shareConfig;
    }

    /**
     * 筛选出需要分享的 url (小程序对应的)
     */
    public void dealUrl(String url, Bundle extraOpt) {
        // Any exception, including a malformed percent escape rejected by URLDecoder, is caught at
        // the end. In that case shareConfig and categoryInfo stay as the previous call left them.
        try {
            if (EmptyUtil.isEmpty(url)) {
                return;
            }
            // The Bundle takes precedence only when it carries a non-empty shareLink. Otherwise
            // the query fallback below overwrites all four values, including any title,
            // description or image the Bundle supplied.
            if (extraOpt != null) {
                //如果上级页面有传入，需要以上层传入的为准
                shareTitle = extraOpt.getString("shareTitle");
                shareDesc = extraOpt.getString("shareDesc");
                shareLink = extraOpt.getString("shareLink");
                shareImage = extraOpt.getString("shareImage");
            } else {
                // Clearing the link forces the query fallback, so no link from a previous page's
                // share survives into this one.
                shareLink = null;
            }
            if (EmptyUtil.isEmpty(shareLink)) {
                // These query values are read from the URL before it is decoded further down.
                shareTitle = LinkHandler.getInstance().getQueryParams(url, "share_title");
                shareDesc = LinkHandler.getInstance().getQueryParams(url, "share_desc");
                //需要拼接域名
                shareLink = LinkHandler.getInstance().getQueryParams(url, "share_link");
                shareImage = LinkHandler.getInstance().getQueryParams(url, "share_img");
            }

            //拼接 本地合成海报分享 链接
            if (shareLink != null && (shareLink.startsWith("app/specialV2/index") || shareLink.startsWith("app/article/index"))) {
                //获取当前的 activity
                Activity topActivity = UIStackHelper.getInstance().getLastActivity();
                if (topActivity != null) {
                    String packageName = PackageUtil.getPackageName(topActivity);
                    //默认是 DT 的
                    String from = "DT";
                    // Package names other than these four keep the DT default, so only the second
                    // branch actually changes from.
                    if ("com.dt.abm".equals(packageName) || "com.bravolin.intl.sea".equals(packageName)) {
                        //是 DT 包
                        from = "DT";
                    } else if ("com.bravolin.app".equals(packageName) || "com.vtn.intl.sea".equals(packageName)) {
                        //是 abm 包
                        from = "ABM";
                    }
                    String scheme = X5WebViewManager.getInstance().getIX5User().getH5HostByScheme("wap-tools");
                    // No slash is inserted between the prefix and the link, so a configured host
                    // must end with one, as the fallback does.
                    if (EmptyUtil.isEmpty(scheme)) {
                        scheme = "https://wap-tools.example/";
                    }
                    StringBuilder shareUrlBuilder = new StringBuilder(scheme);
                    shareUrlBuilder.append(shareLink);
                    // Joins with & when the link already has a query, so its existing parameters
                    // are kept in front of the added ones.
                    if (shareLink.contains("?")) {
                        shareUrlBuilder.append("&");
                    } else {
                        shareUrlBuilder.append("?");
                    }
                    shareUrlBuilder.append("device=android").append("&")
                            .append("from=").append(from).append("&")
                            .append("dt_version=").append(PackageUtil.getVersionName(topActivity)).append("&")
                            .append("version=").append(PackageUtil.getVersionName(topActivity));

                    shareLink = shareUrlBuilder.toString();
                }
            }
            // Decoding happens only now, so parseByUrl and the poster branches see percent-escaped
            // nested URLs and ids in plain form.
            url = URLDecoder.decode(url, "utf-8");
            //解析中间的 id
            categoryInfo = parseByUrl(url);
            // Visitors always get the plain link path, even on column or article pages. A URL that
            // parseByUrl leaves without a type, or marks as LIVE, also lands there.
            if (categoryInfo.getType() == ShareConfig.ShareType.SPECIAL && !X5WebViewManager.getInstance().getIX5User().isVisitor()) {
                //专栏 转发
                getSpecialPosterImage(url);
            } else if (categoryInfo.getType() == ShareConfig.ShareType.ARTICLE && !X5WebViewManager.getInstance().getIX5User().isVisitor()) {
                //获取海报信息
                getArticlePosterImage(url);
            } else {
                //非海报分享
                dealShareNotPoster();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理非海报分享信息
     */
    private void dealShareNotPoster() {
        //链接分享
        if (EmptyUtil.isNotEmpty(shareImage) && EmptyUtil.isNotEmpty(shareLink)) {
            // When either the image or the link is empty nothing is built, so shareConfig keeps
            // whatever it held before: an earlier page's config, or null.
            shareConfig = new ShareConfig();
            shareConfig.setCanShare(true);
            shareConfig.setSharePoster(false);
            shareConfig.setShareType(ShareConfig.ShareType.LINK);
            shareConfig.setRightIcon(PIC_URL);
            if (webPresenter.getView() != null) {
                webPresenter.getView().setRightShareIcon(shareConfig);
            }
        }
    }

    /**
     * 获取文章海报图
     */
    private void getArticlePosterImage(String decodeUrl) {
        if (webPresenter == null || categoryInfo == null) {
            return;
        }
        // The id is null when parseByUrl found neither article_id nor articleId; an empty string
        // is sent in that case.
        String id = categoryInfo.getId();
        // Results arrive only through this callback, so shareConfig changes once the request
        // completes, after dealUrl has already returned.
        webPresenter.getArticleShare(id == null ? "" : id, new WCallback<ShareArticleInfo>() {
            @Override
            public void getResult(ShareArticleInfo result) {
                try {
                    // A fresh config replaces the old one as soon as any response arrives, so an
                    // empty response leaves a non-shareable config rather than the previous page's
                    // one.
                    shareConfig = new ShareConfig();
                    if (result == null || result.data == null) {
                        if (shareConfig != null) {
                            shareConfig.setCanShare(false);
                        }
                        return;
                    }
                    ShareArticleInfo.DataBean dataBean = result.data;
                    String title = dataBean.getPageTitle();
                    // The page title is pushed to the view before the share decision, so it is
                    // shown even when poster sharing is refused.
                    webPresenter.getView().setPageTitle(title);
                    //判断是否返回了海报数据
                    if (EmptyUtil.isNotEmpty(dataBean.getSharePoster()) && dataBean.getCanShare() == 1) {
                        int usercode = dataBean.getUserIdCode();
                        int specialId = dataBean.getId();
                        //id
                        shareConfig.setId(specialId);
                        //pageTitle
                        shareConfig.setPageTitle(dataBean.getPageTitle());
                        //title
                        shareConfig.setTitle(dataBean.getShareTitle());
                        //desc
                        shareConfig.setDesc(dataBean.getShareDesc());
                        //封面
                        shareConfig.setImgUrl(dataBean.getShareImage());
                        //原始的 id
                        shareConfig.setUserName("YOUR_MINI_PROGRAM_ID");
                        //海报图
                        shareConfig.setSaveImgUrl(dataBean.getSharePoster());
                        //跳转的 小程序地址
                        shareConfig.setUrl("packageSpecial/pages/article/index?articleId=" + specialId + "&code=" + usercode);
                        //能否分享
                        shareConfig.setCanShare(true);
                        //是否海报分享
                        shareConfig.setSharePoster(true);
                        //分享 icon
                        shareConfig.setRightIcon(PIC_URL);
                        // The mini-program path set above embeds the article id and the user code.
                        // For example, id 42 and code 9 give
                        // packageSpecial/pages/article/index?articleId=42&code=9, and setMiniPath
                        // below copies that same path.
                        shareConfig.setShareType(ShareConfig.ShareType.ARTICLE);
                        //apm
                        shareConfig.setApm(dataBean.getApm());
                        //唯一id，原样回传
                        shareConfig.setShareUniqueId(dataBean.getShareUniqueId());
                        //带 path 的 小程序 shareId ，只要 shareUrl path 的部分
                        shareConfig.setMiniPath(shareConfig.getUrl());
                        // C-app channel: platform VTN and business type 5 mark an article share.
                        // WLZ and Eimele tenants get the share icon only after the short link
                        // arrives. Other tenants get it at once, and the QR-code fields are
                        // written into the config later without a second icon update.
                        if (TenantAndChannelUtils.isCApp()) {
                            shareConfig.setPlatform("VTN");
                            //分享后拼接字段
                            shareConfig.setBiz_type("5");
                            shareConfig.setBiz_id(String.valueOf(specialId));
                            if (TenantAndChannelUtils.isWLZTenant() || TenantAndChannelUtils.isEimeleTenant()) {
                                //ntx 的走短链分享
                                fetchHttpShareShotLink(specialId, false, dataBean);
                            } else {
                                //更新分享配置
                                if (webPresenter.getView() != null) {
                                    webPresenter.getView().setRightShareIcon(shareConfig);
                                }
                                //非 ntx 使用小程序海报分享
                                fetchMiniProgramShareQRCode(specialId, ShareConfig.ShareType.ARTICLE, dataBean.getApm());
                            }
                        } else {
                            // Every other channel uses the ABM platform, which dealClickEvent
                            // routes to shareABMSpecial; here the icon appears only after the
                            // invite request below succeeds.
                            shareConfig.setPlatform("ABM");
                            //处理获取小程序码/活动码
                            Map<String, String> paramsMap = new HashMap<>();
                            //------ shortLinkParams 的构建 ------
                            String loginIdCode = X5WebViewManager.getInstance().getIX5User().getUserId();
                            // In shortLinkParams, the logged-in user id fills both the sharer and
                            // the source-sharer fields.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("share_idcode", loginIdCode);
                            jsonObject.put("source_share_idcode", loginIdCode);
                            jsonObject.put("share_plat_form", "abm");
                            jsonObject.put("share_page_id", "article");
                            //根据 url 拿到对应的 shareId
                            String articleId = null;
                            String idParam2 = null;
                            // page_query_id prefers articleId over article_id and is an empty
                            // string when neither is present; with an empty URL the key is left
                            // out. This is the reverse of parseByUrl, which prefers article_id.
                            if (EmptyUtil.isNotEmpty(decodeUrl)) {
                                articleId = LinkHandler.getInstance().getQueryParams(decodeUrl, "article_id");
                                idParam2 = LinkHandler.getInstance().getQueryParams(decodeUrl, "articleId");
                                if (EmptyUtil.isNotEmpty(idParam2)) {
                                    jsonObject.put("page_query_id", idParam2);
                                } else if (EmptyUtil.isNotEmpty(articleId)) {
                                    jsonObject.put("page_query_id", articleId);
                                } else {
                                    jsonObject.put("page_query_id", "");
                                }
                            }
                            // The JSON travels as a single string entry, next to the optional url
                            // entry built below.
                            paramsMap.put("shortLinkParams", jsonObject.toString());
                            //------ url 的构建 ------
                            if (EmptyUtil.isNotEmpty(decodeUrl)) {
                                String shortUrl = decodeUrl;
                                // A non-http scheme, such as the app's router form, is first
                                // mapped to an H5 URL through the user's router table. If no
                                // mapping exists, the original URL is kept.
                                if (LinkHandler.getInstance().getScheme(shortUrl) != null) {
                                    if (!LinkHandler.getInstance().getScheme(shortUrl).startsWith("http")) {
                                        //是 abm:/ 这种模式的，需要做一次转化
                                        String host = X5WebViewManager.getInstance().getIX5User().getH5HostByRouter(shortUrl);
                                        if (EmptyUtil.isNotEmpty(host)) {
                                            shortUrl = host;
                                        }
                                    }
                                }
                                String targetHost = LinkHandler.getInstance().getHost(shortUrl);
                                String path = LinkHandler.getInstance().getPath(shortUrl);
                                String targetScheme = LinkHandler.getInstance().getScheme(shortUrl);
                                // An absolute URL is rebuilt from its scheme, host and path only,
                                // and the wap-tools part of the host is swapped for wap-abm. Its
                                // original query is dropped except for a single article id
                                // parameter. If neither this branch nor the relative one matches,
                                // no url entry is sent.
                                if (EmptyUtil.isNotEmpty(targetHost) && EmptyUtil.isNotEmpty(targetScheme)) {
                                    //替换掉 wap-tools
                                    if (targetHost.contains("wap-tools")) {
                                        targetHost = targetHost.replace("wap-tools", "wap-abm");
                                    }
                                    HttpUrl.Builder builder = new HttpUrl.Builder().
                                            scheme(targetScheme)
                                            .host(targetHost)
                                            .encodedPath(path);
                                    // idParam2 wins; otherwise article_id is added under its own
                                    // name; with neither, an empty articleId is added.
                                    if (idParam2 != null) {
                                        builder.addQueryParameter("articleId", idParam2);
                                    } else if (articleId != null) {
                                        builder.addQueryParameter("article_id", articleId);
                                    } else {
                                        builder.addQueryParameter("articleId", "");
                                    }
                                    paramsMap.put("url", builder.build().toString());
                                } else if (shortUrl.startsWith("app/article/index")) {
                                    String scheme = X5WebViewManager.getInstance().getIX5User().getH5HostByScheme("wap-abm");
                                    HttpUrl.Builder builder = new HttpUrl.Builder().
                                            scheme("https")
                                            .encodedPath("/" + path);
                                    if (idParam2 != null) {
                                        builder.addQueryParameter("articleId", idParam2);
                                    } else if (articleId != null) {
                                        builder.addQueryParameter("article_id", articleId);
                                    } else {
                                        builder.addQueryParameter("articleId", "");
                                    }
                                    if (EmptyUtil.isNotEmpty(scheme)) {
                                        String replaceHost = LinkHandler.getInstance().getHost(scheme);
                                        builder.host(replaceHost);
                                    } else {
                                        builder.host("wap-abm.example");
                                    }
                                    paramsMap.put("url", builder.build().toString());
                                }
                            }
                            // The invite response supplies the share URL, QR code, invite code and
                            // unique id, and its unique id replaces the one copied from the
                            // article data. A failed request or a non-zero code does nothing, so
                            // the view is never given this config.
                            webPresenter.getInviteParam(paramsMap, new WCallback<SpecialInviteResponse>() {
                                @Override
                                public void getResult(SpecialInviteResponse response) {
                                    if (response != null && response.getCode() == 0 && response.getData() != null) {
                                        //获取邀请码
                                        SpecialInviteResponse.DataBean data = response.getData();
                                        String shareUrl = data.getShareUrl();
                                        String shareQrCodeUrl = data.getShareQrCodeUrl();
                                        String inviteCode = data.getInviteCode();
                                        String shareUniqueId = data.getShareUniqueId();
                                        shareConfig.setShareUniqueId(shareUniqueId);
                                        ShareConfig.ABMPlatform abmPlatform = new ShareConfig.ABMPlatform();
                                        abmPlatform.setShareUrl(shareUrl);
                                        abmPlatform.setShareQrCodeUrl(shareQrCodeUrl);
                                        abmPlatform.setInviteCode(inviteCode);
                                        abmPlatform.setShareUniqueId(shareUniqueId);
                                        shareConfig.setAbmPlatform(abmPlatform);
                                        if (webPresenter.getView() != null) {
                                            webPresenter.getView().setRightShareIcon(shareConfig);
                                        }
                                    }
                                }

                                @Override
                                public void failResult() {

                                }
                            });
                        }
                    } else {
                        dealShareNotPoster();
                    }
                } catch (Exception e) {
                    // Any failure while building, such as a JSON error, leaves the new config
                    // non-shareable.
                    e.printStackTrace();
                    if (shareConfig != null) {
                        shareConfig.setCanShare(false);
                    }
                }
            }

            @Override
            public void failResult() {
                // A failed request never created a new config, so this marks the previous page's
                // config, if there is one, as non-shareable.
                if (shareConfig != null) {
                    shareConfig.setCanShare(false);
                }
            }
        });
    }

    /**
     * 获取专栏海报图
     */
    private void getSpecialPosterImage(String decodeUrl) {
        if (webPresenter == null || categoryInfo == null) {
            return;
        }
        // The id is the specialId found by parseByUrl with any ABM_ or VTN_ prefix stripped, or an
        // empty string.
        String id = categoryInfo.getId();
        webPresenter.getSpecialShare(id == null ? "" : id, new WCallback<ShareSpecialInfo>() {
            @Override
            public void getResult(ShareSpecialInfo result) {
                try {
                    shareConfig = new ShareConfig();
                    if (result == null || result.data == null) {
                        if (shareConfig != null) {
                            shareConfig.setCanShare(false);
                        }
                        return;
                    }
                    ShareSpecialInfo.DataBean dataBean = result.data;
                    String title = dataBean.getPageTitle();
                    webPresenter.getView().setPageTitle(title);
                    //判断是否返回了海报数据
                    if (EmptyUtil.isNotEmpty(dataBean.getSharePoster()) && dataBean.getShareFlag() == 1) {
                        String sharePlatCode = dataBean.getPlatform();
                        shareConfig.setPlatform(sharePlatCode);
                        int usercode = dataBean.getUserIdCode();
                        int specialId = dataBean.getId();
                        //id
                        shareConfig.setId(specialId);
                        //pageTitle
                        shareConfig.setPageTitle(dataBean.getPageTitle());
                        //title
                        shareConfig.setTitle(dataBean.getShareTitle());
                        //desc
                        shareConfig.setDesc(dataBean.getShareDesc());
                        //封面
                        shareConfig.setImgUrl(dataBean.getShareImage());
                        //原始的 id
                        shareConfig.setUserName("YOUR_MINI_PROGRAM_ID");
                        //海报图
                        shareConfig.setSaveImgUrl(dataBean.getSharePoster());
                        //跳转的 小程序地址
                        shareConfig.setUrl("packageSpecial/pages/special/index?id=" + specialId + "&tab=0&code=" + usercode);
                        //能否分享
                        shareConfig.setCanShare(true);
                        //是否海报分享
                        shareConfig.setSharePoster(true);
                        //分享 icon
                        shareConfig.setRightIcon(PIC_URL);
                        // Path example: id 42 and user code 9 give
                        // packageSpecial/pages/special/index?id=42&tab=0&code=9. The tab here is
                        // always 0, whatever tabindex the URL carried.
                        shareConfig.setShareType(ShareConfig.ShareType.SPECIAL);
                        //apm
                        shareConfig.setApm(dataBean.getApm());
                        //唯一id，原样回传
                        shareConfig.setShareUniqueId(dataBean.getShareUniqueId());
                        //带 path 的 小程序 shareId ，只要 shareUrl path 的部分
                        shareConfig.setMiniPath(shareConfig.getUrl());

                        List<String> sharePosterList = dataBean.getSharePosterList();
                        // 分享的 二级页面

                        shareConfig.setSharePosterList(sharePosterList);

                        // Same tenant split as for articles, with business type 4 for columns.
                        if (TenantAndChannelUtils.isCApp()) {
                            shareConfig.setPlatform("VTN");
                            shareConfig.setBiz_type("4");
                            shareConfig.setBiz_id(String.valueOf(specialId));
                            if (TenantAndChannelUtils.isWLZTenant() || TenantAndChannelUtils.isEimeleTenant()) {
                                //ntx 的走短链分享
                                fetchHttpShareShotLink(specialId, true, dataBean);
                            } else {
                                //更新分享配置
                                if (webPresenter.getView() != null) {
                                    webPresenter.getView().setRightShareIcon(shareConfig);
                                }
                                //非 ntx 使用小程序海报分享
                                fetchMiniProgramShareQRCode(specialId, ShareConfig.ShareType.SPECIAL, dataBean.getApm());
                            }
                        } else {
                            //处理获取小程序码/活动码
                            Map<String, String> paramsMap = new HashMap<>();
                            //------ shortLinkParams 的构建 ------
                            String loginIdCode = X5WebViewManager.getInstance().getIX5User().getUserId();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("share_idcode", loginIdCode);
                            jsonObject.put("source_share_idcode", loginIdCode);
                            jsonObject.put("share_plat_form", "abm");
                            jsonObject.put("share_page_id", "special");
                            //根据 url 拿到对应的 shareId
                            String idParam = null;
                            // page_query_id is the raw specialId query value, with no prefix
                            // stripping and no nested search, or an empty string; the key is
                            // absent when the URL is empty.
                            if (EmptyUtil.isNotEmpty(decodeUrl)) {
                                idParam = LinkHandler.getInstance().getQueryParams(decodeUrl, "specialId");
                                jsonObject.put("page_query_id", idParam == null ? "" : idParam);
                            }
                            paramsMap.put("shortLinkParams", jsonObject.toString());
                            //------ url 的构建 ------
                            if (EmptyUtil.isNotEmpty(decodeUrl)) {
                                String shortUrl = decodeUrl;
                                if (LinkHandler.getInstance().getScheme(shortUrl) != null) {
                                    if (!LinkHandler.getInstance().getScheme(shortUrl).startsWith("http")) {
                                        //是 abm:/ 这种模式的，需要做一次转化
                                        String host = X5WebViewManager.getInstance().getIX5User().getH5HostByRouter(shortUrl);
                                        if (EmptyUtil.isNotEmpty(host)) {
                                            shortUrl = host;
                                        }
                                    }
                                }
                                String targetScheme = LinkHandler.getInstance().getScheme(shortUrl);
                                String targetHost = LinkHandler.getInstance().getHost(shortUrl);
                                String path = LinkHandler.getInstance().getPath(shortUrl);
                                // As for articles, the original query is replaced by one specialId
                                // parameter taken from idParam.
                                if (EmptyUtil.isNotEmpty(targetHost) && EmptyUtil.isNotEmpty(targetScheme)) {
                                    if (targetHost.contains("wap-tools")) {
                                        targetHost = targetHost.replace("wap-tools", "wap-abm");
                                    }
                                    paramsMap.put("url",
                                            new HttpUrl.Builder().scheme(targetScheme)
                                                    .host(targetHost)
                                                    .encodedPath(path)
                                                    .addQueryParameter("specialId", idParam)
                                                    .build().toString());
                                } else if (shortUrl.startsWith("app/specialV2/index")) {
                                    String scheme = X5WebViewManager.getInstance().getIX5User().getH5HostByScheme("wap-abm");
                                    HttpUrl.Builder builder = new HttpUrl.Builder().
                                            scheme("https")
                                            .encodedPath("/" + path)
                                            .addQueryParameter("specialId", idParam);
                                    if (EmptyUtil.isNotEmpty(scheme)) {
                                        String replaceHost = LinkHandler.getInstance().getHost(scheme);
                                        builder.host(replaceHost);
                                    } else {
                                        builder.host("wap-abm.example");
                                    }
                                    paramsMap.put("url", builder.build().toString());
                                }
                            }

                            webPresenter.getInviteParam(paramsMap, new WCallback<SpecialInviteResponse>() {
                                @Override
                                public void getResult(SpecialInviteResponse response) {
                                    if (response != null && response.getCode() == 0 && response.getData() != null) {
                                        //获取到短链的 response
                                        SpecialInviteResponse.DataBean data = response.getData();
                                        String shareUrl = data.getShareUrl();
                                        String shareQrCodeUrl = data.getShareQrCodeUrl();
                                        String inviteCode = data.getInviteCode();
                                        String shareUniqueId = data.getShareUniqueId();
                                        shareConfig.setShareUniqueId(shareUniqueId);
                                        ShareConfig.ABMPlatform abmPlatform = new ShareConfig.ABMPlatform();
                                        abmPlatform.setShareUrl(shareUrl);
                                        abmPlatform.setShareQrCodeUrl(shareQrCodeUrl);
                                        abmPlatform.setInviteCode(inviteCode);
                                        abmPlatform.setShareUniqueId(shareUniqueId);
                                        shareConfig.setAbmPlatform(abmPlatform);
                                        if (webPresenter.getView() != null) {
                                            // For a WLZ tenant whose column response names
                                            // platform VTN, setRightShareIcon is skipped even
                                            // though the invite data was stored.
                                            if (!isNTXBizBToCShare(dataBean)) {
                                                webPresenter.getView().setRightShareIcon(shareConfig);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void failResult() {

                                }
                            });
                        }
                    } else {
                        dealShareNotPoster();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    shareConfig.setCanShare(false);
                }
            }

            @Override
            public void failResult() {
                if (shareConfig != null) {
                    shareConfig.setCanShare(false);
                }
            }

            /**
             * 是否是 ntx 的 b2c 分享
             * @return true -> 是
             */
            private boolean isNTXBizBToCShare(ShareSpecialInfo.DataBean dataBean) {
                // True only for a WLZ tenant whose response platform is VTN; TextUtils.equals
                // treats a null platform as not equal.
                if (!TenantAndChannelUtils.isWLZTenant()) {
                    return false;
                }
                if (!TextUtils.equals("VTN", dataBean.getPlatform())) {
                    return false;
                }
                return true;
            }
        });
    }

    private void fetchHttpShareShotLink(int id, boolean isSpecial, IShareParams dataBean) {
        // Used by the WLZ and Eimele tenants. The short link is written onto whatever config is
        // current when the reply arrives, and the icon is shown only then, so a failed request
        // leaves the icon unset for this config.
        webPresenter.getHttpShareShotLink(id, isSpecial, dataBean, new WCallback<String>() {
            @Override
            public void getResult(String result) {
                shareConfig.httpShortLink = result;
                //更新分享配置
                if (webPresenter.getView() != null) {
                    webPresenter.getView().setRightShareIcon(shareConfig);
                }
            }

            @Override
            public void failResult() {
            }
        });
    }

    /**
     * 获取分享的二维码地址
     */
    private void fetchMiniProgramShareQRCode(int id, ShareConfig.ShareType shareType, String apm) {
        // Sends an empty string as the fourth argument. On success, the returned apm and unique id
        // replace those from the share response and the QR URL is added, without another icon
        // refresh. Failure is silent.
        webPresenter.getMiniProQrUrl(apm, shareType, String.valueOf(id), "", new WCallback<ShareQrCodeBean>() {
            @Override
            public void getResult(ShareQrCodeBean result) {
                ShareQrCodeBean.Data data = result.getData();
                if (data != null) {
                    shareConfig.setApm(data.getApm());
                    shareConfig.setShareUniqueId(data.getShareUniqueId());
                    shareConfig.setQrCodeUrl(data.getQrCodeUrl());
                }
            }

            @Override
            public void failResult() {
            }
        });
    }

    /**
     * 解析 url 的结构,获取主要的参数
     */
    private CategoryInfo parseByUrl(String url) {
        // Always returns a new instance, never null. When no rule matches, the type stays unset
        // and dealUrl treats the page as a plain link share; after an exception, only the fields
        // set so far are filled.
        CategoryInfo categoryInfo = new CategoryInfo();
        try {
            // Order matters: live lists are checked first, then columns, then articles. A URL
            // containing both specialId and article is therefore a column.
            if (url.contains("vtn-h5") && url.contains("live/list")) {
                categoryInfo.setType(ShareConfig.ShareType.LIVE);
                return categoryInfo;
            }
            if (url.contains("app/specialV2/") || url.contains("specialId")) {
                //专栏
                categoryInfo.setType(ShareConfig.ShareType.SPECIAL);
                String id = LinkHandler.getInstance().getQueryParams(url, "specialId");
                String tabIndex = LinkHandler.getInstance().getQueryParams(url, "tabindex");
                // When specialId is not a top-level parameter, each query value that itself holds
                // a ? and specialId is split again. The first such value supplies the id.
                if (EmptyUtil.isEmpty(id)) {
                    //有的 id 会直接拼接到 activity 的后面
                    Map<String, String> queryMap = LinkHandler.splitQueryParameters(url);
                    for (String s : queryMap.values()) {
                        if (EmptyUtil.isNotEmpty(s) && s.contains("?") && s.contains("specialId")) {
                            Map<String, String> idMap = LinkHandler.splitQueryParameters(s);
                            id = idMap.get("specialId");
                            break;
                        }
                    }
                }
                if (EmptyUtil.isNotEmpty(id)) {
                    // A prefixed id keeps only the part after the first underscore, so VTN_3242423
                    // becomes 3242423. A bare prefix such as VTN_ splits into a single item, so no
                    // id is set.
                    if (id.contains("ABM_") || id.contains("VTN_")) {
                        //id 形式为 VTN_3242423，需要转化掉
                        String[] items = id.split("_");
                        if (items.length > 1) {
                            id = items[1];
                            categoryInfo.setId(id);
                        }
                    } else {
                        categoryInfo.setId(id);
                    }
                }
                // The tab defaults to 0 when the URL has no tabindex.
                if (EmptyUtil.isNotEmpty(tabIndex)) {
                    categoryInfo.setTabIndex(tabIndex);
                } else {
                    categoryInfo.setTabIndex("0");
                }
            } else if (url.contains("app/recommend_list") || url.contains("article_id") || url.contains("article")) {
                //文章
                categoryInfo.setType(ShareConfig.ShareType.ARTICLE);
                //过滤出文章id，然后构建参数串，原本的第一个参数去掉
                String articleId = LinkHandler.getInstance().getQueryParams(url, "article_id");
                // article_id wins over articleId. The nested search runs whenever articleId is
                // empty, even if article_id was already found.
                String articleId2 = LinkHandler.getInstance().getQueryParams(url, "articleId");
                if (EmptyUtil.isEmpty(articleId2)) {
                    //有的 id 会直接拼接到 activity 的后面
                    Map<String, String> queryMap = LinkHandler.splitQueryParameters(url);
                    for (String s : queryMap.values()) {
                        if (EmptyUtil.isNotEmpty(s) && s.contains("?") && s.contains("articleId")) {
                            Map<String, String> idMap = LinkHandler.splitQueryParameters(s);
                            articleId2 = idMap.get("articleId");
                            break;
                        }
                    }
                }
                if (articleId != null) {
                    categoryInfo.setId(articleId);
                } else {
                    categoryInfo.setId(articleId2);
                }

                // baseParams is the query after the first ?, minus its first parameter and cut at
                // any second ?. Example: p?article_id=5&a=1&b=2 gives a=1&b=2. A query with a
                // single parameter sets no baseParams.
                String[] arr = url.split("\\?");
                if (arr.length > 1) {
                    String[] param0 = arr[1].split("&");
                    //去掉原本的一个参数
                    if (param0.length > 1) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 1; i < param0.length; i++) {
                            if (i == param0.length - 1) {
                                sb.append(param0[i]);
                            } else {
                                sb.append(param0[i]).append("&");
                            }
                        }
                        categoryInfo.setBaseParams(sb.toString());
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoryInfo;
    }

    /**
     * 点击右键的监听
     */
    public void dealClickEvent() {
        // Does nothing until a config exists and is marked shareable, and nothing when no native
        // listener is registered.
        if (shareConfig != null && shareConfig.isCanShare()) {
            ShareConfig.ShareType shareType = shareConfig.getShareType();
            OnNativeListener onNativeListener = X5WebViewManager.getInstance().getOnNativeListener();
            if (onNativeListener != null) {
                if (shareType == ShareConfig.ShareType.LINK) {
                    // Link shares send the stored strings rather than the config, with the link
                    // also used as the copy text.
                    Map<String, String> shareMap = new HashMap<>();
                    shareMap.put("share_type", "share_goods");
                    shareMap.put("title", shareTitle);
                    shareMap.put("desc", shareDesc);
                    shareMap.put("imageUrl", shareImage);
                    shareMap.put("webUrl", shareLink);
                    shareMap.put("copy_item", shareLink);
                    onNativeListener.shareWebLink(shareMap);
                } else if (shareType == ShareConfig.ShareType.SPECIAL || shareType == ShareConfig.ShareType.ARTICLE) {
                    // Column and article configs go to the ABM share sheet only when the platform
                    // is exactly ABM; VTN and every other value use the generic handler.
                    String platform = shareConfig.getPlatform();
                    if ("ABM".equals(platform)) {
                        //ABM 平台，弹出分享表单
                        onNativeListener.shareABMSpecial(shareConfig);
                    } else {
                        onNativeListener.shareRgtClk(shareConfig);
                    }

                } else {
                    onNativeListener.shareRgtClk(shareConfig);
                }
                // The tracking event fires after the share call, and only for columns.
                if (shareType == ShareConfig.ShareType.SPECIAL) {
                    //DC 的埋点
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("special_id", String.valueOf(shareConfig.getId()));
                    onNativeListener.uploadBigDataBuriedPoint(WebViewPageEvent.SPECIAL, WebViewClkEvent.DC_9, hashMap);
                }
            }
        }
    }
}
