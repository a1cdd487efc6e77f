/*
 * Persists site and channel-list configuration as JSON strings in one SPUtils preference file and
 * reads them back with Gson. Each getter first tries the stored string and, when it is empty,
 * falls back to a bundled JSON asset whose name embeds the app name or the tenant string, so a
 * first launch before anything is saved can still yield data. The savers ignore null or empty
 * input, which leaves any earlier stored value in place.
 */
package com.dalverix.library.datacenter.febase;

import android.text.TextUtils;

import com.dalverix.library.datacenter.febase.bean.AppChannelInfo;
import com.dalverix.library.datacenter.febase.bean.AppSiteInfo;
import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 网站配置信息相关
 */
public class AppSiteUtils {

    /**
     * Preference file shared by every entry here, including the channel list that
     * DataCenterManager saves through this class.
     */
    public static final String FILE_NAME_DATA_CENTER = "DATA_CENTER";

    /**
     * Key for the site JSON; saveAppSiteInfo writes it and both getAppSiteInfo and getChannelList
     * read it.
     */
    public static final String KEY_SITE_INTO = "siteInfo";
    public static final String KEY_CHANNEL_LIST = "channelList";

    /**
     * 保存AppSiteInfo对象信息
     *
     * @param siteInfo
     */
    public static void saveAppSiteInfo(AppSiteInfo siteInfo) {

        if (siteInfo == null) {
            return;
        }
        // Serializes the object and delegates to the String overload, so both save paths share its
        // empty check and storage key.
        String dataString = GsonUtils.toJson(siteInfo);
        saveAppSiteInfo(dataString);
    }

    /**
     * 保存AppSiteInfo数据
     *
     * @param jsonData
     */
    public static void saveAppSiteInfo(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        SPUtils.getInstance(FILE_NAME_DATA_CENTER).put(KEY_SITE_INTO, jsonData);
    }

    /**
     * AppSiteInfo
     *
     * @return
     */
    public static AppSiteInfo getAppSiteInfo() {
        String jsonData = SPUtils.getInstance(FILE_NAME_DATA_CENTER).getString(KEY_SITE_INTO);
        if (TextUtils.isEmpty(jsonData)) {
            //没有加载到本地数据 可能首次进入APP 读取Assets文件数据
            jsonData = ResourceUtils.readAssets2String("siteInfo-" + AppUtils.getAppName() + ".json");
        }
        // Second fallback: if neither preferences nor the app-named asset produced non-empty text
        // (app name "Foo" with no siteInfo-Foo.json asset, for example), the default asset is read
        // instead.
        jsonData = TextUtils.isEmpty(jsonData) ? ResourceUtils.readAssets2String("siteInfo-default.json") : jsonData;

        // Each call parses a fresh object; DataCenterManager caches the result so this lookup runs
        // once per process.
        return GsonUtils.fromJson(jsonData, AppSiteInfo.class);
    }

    /**
     * AppSiteInfo
     *
     * @return
     */
    public static AppSiteInfo getChannelList() {
        String channelList = SPUtils.getInstance(FILE_NAME_DATA_CENTER).getString(KEY_SITE_INTO);
        if (TextUtils.isEmpty(channelList)) {
            //没有加载到本地数据 可能首次进入APP 读取Assets文件数据
            channelList = ResourceUtils.readAssets2String("siteInfo-" + TenantAndChannelUtils.getTenantStr() + ".json");
        }

        return GsonUtils.fromJson(channelList, AppSiteInfo.class);
    }

    /**
     * 保存渠道列表
     *
     * @param channelListJson
     */
    public static void saveAppChannelList(String channelListJson) {
        if (TextUtils.isEmpty(channelListJson)) {
            return;
        }
        SPUtils.getInstance(FILE_NAME_DATA_CENTER).put(KEY_CHANNEL_LIST, channelListJson);
    }

    /**
     * 获取所有的渠道列表
     *
     * @return
     */
    public static List<AppChannelInfo> getAppChannelList() {
        String channelList = SPUtils.getInstance(FILE_NAME_DATA_CENTER).getString(KEY_CHANNEL_LIST);
        if (TextUtils.isEmpty(channelList)) {
            //没有加载到本地数据 可能首次进入APP 读取Assets文件数据
            channelList = ResourceUtils.readAssets2String("channelList-" + TenantAndChannelUtils.getTenantStr() + ".json");
        }
        // The anonymous TypeToken subclass keeps the generic List<AppChannelInfo> type, so Gson
        // builds AppChannelInfo elements instead of generic maps.
        return GsonUtils.fromJson(channelList, new TypeToken<List<AppChannelInfo>>() {
        }.getType());
    }

}
