/*
 * Turns a material jump link into an in-app navigation, chosen by the link's scheme. For "abm"
 * links, the authority and path form a route key. Several fixed keys open specific pages with
 * extras taken from the query. Any other key is used directly as an ARouter route and carries
 * every query parameter. http and https links get extra query parameters and open through a
 * multiple-intent provider that also receives the page title. Any other scheme goes to one of two
 * providers, depending on whether it contains a special-page marker. getBrandType supplies the
 * label sent as brandType to the channel pages.
 */
package com.bravolin.material.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravolin.LibMaterialManager;
import com.bravolin.base.tools.AbmLogger;
import com.bravolin.router.RouterHelper;
import com.bravolin.router.provider.IRouterProvider;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.UrlUtil;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.provider.IABMMultipleIntentProvider;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.x5webview.utils.X5CommonUtil;
import com.dalverix.library.x5webview.x5.LinkHandler;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MaterialRouterParseUtil {
    private static final String TAG = "MaterialRouterParseUtil";

    /**
     * @param jumpUrl URL
     * @Describe 物料路由解析到具体URL
     */
    public static void parseJumpUrlToRouterUrl(String jumpUrl, String pageTitle) {
        // Delegates with a null page bean, so no branch attaches an "oldPage" extra.
        parseJumpUrlToRouterUrl(jumpUrl, pageTitle, null);
    }

    /**
     * @param jumpUrl URL
     * @Describe 物料路由解析到具体URL
     */
    public static void parseJumpUrlToRouterUrl(String jumpUrl, String pageTitle, PageBean pageBean) {
        // Parsing, route lookup and navigation all run inside one catch that prints and swallows
        // any exception, so the caller gets no sign that navigation failed.
        try {
            AbmLogger.e(TAG, "路由地址：jumpToUrl = " + jumpUrl);
            // A null or empty link returns before any parsing or logging of parts.
            if (EmptyUtil.isEmpty(jumpUrl)) {
                return;
            }

            // The scheme picks one of three branches: "abm", http/https, or everything else, which
            // includes a link with no scheme.
            String scheme = UrlUtil.getScheme(jumpUrl);
            if ("abm".equals(scheme)) {
                Uri uri = Uri.parse(jumpUrl);
                String goodsId = uri.getQueryParameter("goodsId");
                String tagId = uri.getQueryParameter("tagId");
                String categoryId = uri.getQueryParameter("categoryId");
                String anchorTagId = uri.getQueryParameter("anchorTagId");
                String scene = uri.getQueryParameter("scene");
                // A missing tagId becomes "0" for every abm route. This default is also what sends
                // compositeMaterial to the file manager root instead of a tag list.
                if (tagId == null) {
                    tagId = "0";
                }

                String path = "/" + uri.getAuthority() + uri.getPath();
                switch (path) {
                    case "/material/merchantsMaterial":
                    case "/material/giftBagSell":
                    case "/material/wealWed":
                    case "/material/newShopPublish":
                        // These four keys open the same channel page and differ only in the
                        // brandType label that getBrandType returns for each.
                        AbmLogger.e(TAG, "getBrandType = " + getBrandType(path));
                        //招商素材页
                        final Postcard postcard = ARouter.getInstance().build("/material/channel/common")
                                .withString("brandType", getBrandType(path))
                                .withString("anchorTagId", anchorTagId)
                                .withString("tagId", tagId);
                        // "oldPage" is added only when the caller passed a page bean; every branch
                        // below that attaches it follows the same rule.
                        if (pageBean != null) {
                            postcard.withSerializable("oldPage", pageBean);
                        }
                        postcard.navigation();
                        break;

                    case "/material/newPepNeed"://新人必发
                        // Same channel page and extras as the four cases above, plus a newPepNeed
                        // flag set to true.
                        final Postcard postcard11 = ARouter.getInstance().build("/material/channel/common")
                                .withString("brandType", getBrandType(path))
                                .withString("tagId", tagId)
                                .withString("anchorTagId", anchorTagId)
                                .withBoolean("newPepNeed", true);
                        if (pageBean != null) {
                            postcard11.withSerializable("oldPage", pageBean);
                        }
                        postcard11.navigation();
                        break;

                    case "/material/groupInformation": //集团资讯
                        // Same channel page again, marked with an isGroupInfo flag instead.
                        final Postcard postcard12 = ARouter.getInstance().build("/material/channel/common")
                                .withString("brandType", getBrandType(path))
                                .withString("tagId", tagId)
                                .withString("anchorTagId", anchorTagId)
                                .withBoolean("isGroupInfo", true);
                        if (pageBean != null) {
                            postcard12.withSerializable("oldPage", pageBean);
                        }
                        postcard12.navigation();
                        break;

                    case "/material/search":
                        // Search passes the whole original link, not its parsed parts, to the
                        // router provider, with isFromRouter set in the bundle. No tagId or
                        // oldPage is sent.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromRouter", true);
                        ARouter.getInstance().navigation(IRouterProvider.class)
                                .navigation(jumpUrl, bundle);
                        break;
                    case "/material/singleShopMaterial":
                        // getBrandType has no case for this key, so brandType arrives as the empty
                        // string. The caller's pageTitle travels as channelName.
                        final Postcard postcard1 = ARouter.getInstance().build("/material/singleShopMaterial")
                                .withString("brandType", getBrandType(path))
                                .withString("tagId", tagId)
                                .withString("categoryId", categoryId)
                                .withString("channelName", pageTitle)
                                .withString("scene", scene);
                        if (pageBean != null) {
                            postcard1.withSerializable("oldPage", pageBean);
                        }
                        postcard1.navigation();
                        break;
                    case "/material/compositeMaterial":
                        // A tagId of "0", whether written in the link or defaulted above, opens
                        // the file manager root. Any other value opens the file list for that tag.
                        if ("0".equals(tagId)) {

                            final Postcard postcard2 = ARouter.getInstance().build("/fileManager/fileManager");
                            if (pageBean != null) {
                                postcard2.withSerializable("oldPage", pageBean);
                            }
                            postcard2.withString("channelName", pageTitle);
                            postcard2.navigation();
                        } else {

                            final Postcard postcard3 = ARouter.getInstance().build("/fileManager/fileList")
                                    .withString("tagId", tagId)
                                    .withString("channelName", pageTitle);
                            if (pageBean != null) {
                                postcard3.withSerializable("oldPage", pageBean);
                            }
                            postcard3.navigation();
                        }
                        break;

                    case "/material/productMaterial":
                        // Needs both a foreground activity and a non-empty goodsId; if either is
                        // missing, nothing opens. The goodsId is rewritten into a full-screen
                        // goods-info link as spuId.
                        Activity topActivity = UIStackHelper.getInstance().getLastActivity();
                        if (null != topActivity && !TextUtils.isEmpty(goodsId)) {
                            RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(topActivity,
                                    "wap-abm://v3/goods-info?fullScreen=1&spuId=" + goodsId);
                        }
                        break;

                    default:

                        // Any other abm key is used as an ARouter route path as it stands, so the
                        // link's authority and path must match a registered route.
                        Bundle bundle10 = new Bundle();
                        if (!TextUtils.isEmpty(jumpUrl)) {
                            Set<String> qureyParamNames = LinkHandler.getInstance().getQueryParamsSet(jumpUrl);
                            Uri uri1 = Uri.parse(jumpUrl);
                            for (String queryParam : qureyParamNames) {
                                if (queryParam != null) {
                                    String queryParamValue = uri1.getQueryParameter(queryParam);
                                    if (queryParamValue != null) {
                                        bundle10.putString(queryParam, queryParamValue);
                                    }
                                }
                            }
                        }

                        // tagId is written after the copied bundle, so the route always gets a
                        // tagId, and gets "0" when the link had none.
                        final Postcard postcard10 =
                                ARouter.getInstance().build(path)
                                        .with(bundle10)
                                        .withString("tagId", tagId);
                        if (pageBean != null) {
                            postcard10.withSerializable("oldPage", pageBean);
                        }
                        postcard10.navigation();

                        break;

                }
            } else if ("http".equals(scheme) || "https".equals(scheme)) {
                //跳转url
                Map<String, String> params = new HashMap<>();
                // Adds a source marker, the platform and the app version name before opening the
                // page.
                params.put("from", "DT");
                params.put("device", "android");
                params.put("version", Utils.getVersionName(LibMaterialManager.getContext()));
                String newUrl = UrlUtil.appendUrl(jumpUrl, params);

                // A null result from appending the parameters skips navigation entirely.
                if (newUrl != null) {
                    Map<String, String> params1 = new HashMap<>();
                    params1.put("title", pageTitle);
                    // Common web parameters are appended a second time by the web helper. The page
                    // title goes in a separate map, not in the URL.
                    RouterHelper.getInstance().findRouterServer(IABMMultipleIntentProvider.class).executeIntent(LibMaterialManager.getContext(), X5CommonUtil.appendCommonParamsToUrl(newUrl), params1);
                }
            } else {
                // Links containing the special-page marker keep the page title; every other link
                // is handed to the generic provider with no title.
                if (jumpUrl.contains("app/specialV2/index/?")) {
                    Map<String, String> params1 = new HashMap<>();
                    params1.put("title", pageTitle);
                    RouterHelper.getInstance().findRouterServer(IABMMultipleIntentProvider.class).executeIntent(LibMaterialManager.getContext(), jumpUrl, params1);
                } else {
                    CRouterHelper.getInstance().findMultipleIntentProvider().executeIntent(LibMaterialManager.getContext(), jumpUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the six channel keys to fixed display labels. Any other key, including
     * "/material/singleShopMaterial", returns the empty string.
     */
    private static String getBrandType(String pthoStr) {
        String brandType = "";
        switch (pthoStr) {
            case "/material/merchantsMaterial":
                brandType = "招商素材";
                break;
            case "/material/newPepNeed":
                brandType = "新手必发";
                break;

            case "/material/groupInformation":
                brandType = "集团资讯";
                break;
            case "/material/giftBagSell":
                brandType = "礼包销售";
                break;
            case "/material/wealWed":
                brandType = "福利星期三";
                break;
            case "/material/newShopPublish":
                brandType = "新品首发";
                break;
            default:
                break;
        }
        return brandType;
    }

}
