/*
 * Stores the area channel and site info. A non-empty channel is written into the current user
 * record and into the data center's site info. That site info is then serialized to JSON,
 * URL-encoded and set as a cookie on the top two domain labels of the H5 host, and saved back to
 * the data center. The cookie can also be rewritten on demand from the stored site info.
 */
package com.bravolin.user.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.datacenter.febase.bean.AppSiteInfo;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.GsonUtils;

public class ChannelSaveInfoUtils {

    /**
     * Cookie name under which the encoded site info is stored.
     */
    private static final String CHANNEL_INFO_KEY = "access-currency-info";

    /**
     * 区码渠保存接口
     */
    public static void saveMainAreaChannelInfo(String channel) {
        // A null or empty channel leaves the user, the site info and the cookie untouched.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        // The user is updated first; if there is no current user, this step is skipped but the
        // site info and the cookie are still written.
        saveChannelToUserInfo(channel);
        AppSiteInfo appSiteInfo = DataCenterManager.getInstance().getAppSiteInfo();
        appSiteInfo.channel = channel;
        writeSiteInfoToCookieAndDataCenter(appSiteInfo);
    }

    /**
     * 把区码渠保存到当前用户信息
     */
    private static void saveChannelToUserInfo(String channel) {
        UserInfoBean userInfo = SPFactory.createUserSP().getCurrentUser();
        // No saved current user means there is nothing to update.
        if (userInfo == null) {
            return;
        }
        userInfo.setChannel(channel);
        SPFactory.createUserSP().setCurrentUser(userInfo);
    }


    /**
     * 把site信息同步到cookie和datacenter
     */
    public static void writeSiteInfoToCookieAndDataCenter(AppSiteInfo appSiteInfo) {
        // write site info to cookie
        writeSiteInfoToCookie(appSiteInfo);
        // write site  info to DataCenter
        DataCenterManager.getInstance().saveAppSiteInfo(appSiteInfo);
    }

    /**
     * 把site信息写入cookie
     */
    private static void writeSiteInfoToCookie(AppSiteInfo appSiteInfo) {

        // write site info to cookieManager
        String url = HostConfigManager.getInstance().getH5HostByScheme("wap-abm");
        // For host a.b.c the cookie reads access-currency-info=<url-encoded
        // JSON>;Domain=.b.c;path=/;max-age=31536000, where 31536000 seconds is 365 days.
        String cookies = String.format("%s=%s%s", CHANNEL_INFO_KEY, encodeToUTF8(GsonUtils.toJson(appSiteInfo)),
                ";Domain=" + getTopLevelDomain(url) + ";path=/;max-age=31536000");
        CookieManager.getInstance().setCookie(url, cookies);
        // flush writes the cookie store to persistent storage now instead of waiting for a later
        // sync.
        CookieManager.getInstance().flush();
    }

    /**
     * Rewrites the cookie from the site info already stored, without changing that info.
     */
    public static void syncLocalSiteInfoToCookie() {
        AppSiteInfo appSiteInfo = DataCenterManager.getInstance().getAppSiteInfo();
        writeSiteInfoToCookie(appSiteInfo);
    }

    private static String encodeToUTF8(String sitInfo) {
        return EncodeUtils.urlEncode(sitInfo);
    }

    /**
     * Host a.b.c gives .b.c; a one-label host, a null host (whose split throws and is caught) or
     * any parse failure falls back to the default domain.
     */
    private static String getTopLevelDomain(String url) {
        String domain = "";
        try {
            String tmp = Uri.parse(url).getHost();
            String[] mSplit = tmp.split("\\.");
            if (mSplit.length >= 2) {
                domain = "." + mSplit[mSplit.length - 2] + "." + mSplit[mSplit.length - 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(domain)) {
            domain = ".sample-site.example";
        }
        return domain;
    }
}
