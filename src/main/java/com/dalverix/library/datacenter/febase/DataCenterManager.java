/*
 * Process-wide singleton that holds app configuration in memory and in SharedPreferences files via
 * SPUtils. The remote config bean, the site info and the channel list each follow one pattern: a
 * save method updates the in-memory field and persists JSON, and the getter returns that field or
 * lazily loads it from storage on first use, so later reads skip disk. Site info and the channel
 * list are persisted through AppSiteUtils. The config bean and the lightweight common values
 * (region code, install referrer, generic booleans and strings) go to this class's own preference
 * files.
 */
package com.dalverix.library.datacenter.febase;

import android.text.TextUtils;

import com.dalverix.library.datacenter.febase.bean.AppChannelInfo;
import com.dalverix.library.datacenter.febase.bean.AppSiteInfo;
import com.dalverix.library.datacenter.febase.bean.GooglePlayInstallReferrerInfo;
import com.dalverix.library.httpcache.bean.DCAppConfigBean;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.List;

/**
 * 数据中心管理类
 */
public class DataCenterManager {

    public static final String KEY_CHANNEL_LIST = "channelList";
    //GooglePlay Referrer Info
    private static final String KEY_REFERRER_INFO = "GOOGLE_PLAY_REFERRER_INFO";
    //绑定手机号时被选中的区号
    private static final String KEY_PHONE_REGION_CODE = "PHONE_REGION_CODE";
    //FE配置文件key
    private static final String FILE_KEY_FE_BASE_KEY_NAME = "fe_base";
    //SpKey可以随意定，用于存储基本fe信息
    private static final String FILE_KEY_FE_BASE_FILE_NAME = "FE_BASE_FILE_NAME";
    //只存储轻量级的数据，尽量不要存储占用较大的数据
    private static final String FILE_KEY_COMMON_FILE_NAME = "FILE_KEY_COMMON_FILE_NAME";

    //上次加速结果
    private static final String SP_KEY_LAST_ACCELERATE_RESULT = "LAST_ACCELERATE_RESULT";

    private static final String DEFAULT_VTN_WEI_XIN_APP_ID = "YOUR_VTN_WEIXIN_APP_ID";// VTN的启动和分享的微信Appid
    private static final String DEFAULT_ABM_WEI_XIN_APP_ID = "YOUR_ABM_WEIXIN_APP_ID";// ABM的启动和分享的微信Appid
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DataCenterManager sDataCenterManager;
    /**
     * Cached site info, null until saveAppSiteInfo or the first getAppSiteInfo call fills it.
     */
    private AppSiteInfo mAppSiteInfo;
    /**
     * Cached channel list, filled the same way by saveAppChannelList or the first
     * getAppChannelList call.
     */
    private List<AppChannelInfo> mChannelList;

    private DCAppConfigBean.AccelerateBean mAccelerateBean;
    /**
     * Cached remote config; while nothing has been saved it stays null, so getDCAppConfigBean
     * re-reads preferences on each call until a value exists.
     */
    private DCAppConfigBean mDCAppConfigBean;

    private DataCenterManager() {
        String info = SPUtils.getInstance(FILE_KEY_FE_BASE_FILE_NAME).getString(SP_KEY_LAST_ACCELERATE_RESULT);
        if (!TextUtils.isEmpty(info)) {
        }
    }

    public static DataCenterManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check under the lock
        // stops two threads that both saw null from creating two instances.
        if (sDataCenterManager == null) {
            synchronized (DataCenterManager.class) {
                if (sDataCenterManager == null) {
                    sDataCenterManager = new DataCenterManager();
                }
            }
        }
        return sDataCenterManager;
    }

    public void saveFeBaseConfig(DCAppConfigBean info) {
        if (info == null) {
            return;
        }
        // Memory is updated before persisting, so readers in this process see the new config
        // immediately.
        mDCAppConfigBean = info;
        SPUtils.getInstance(FILE_KEY_FE_BASE_FILE_NAME).put(FILE_KEY_FE_BASE_KEY_NAME, GsonUtils.toJson(info));
    }

    public DCAppConfigBean getDCAppConfigBean() {
        if (mDCAppConfigBean == null) {
            String info = SPUtils.getInstance(FILE_KEY_FE_BASE_FILE_NAME).getString(FILE_KEY_FE_BASE_KEY_NAME);
            if (!TextUtils.isEmpty(info)) {
                mDCAppConfigBean = GsonUtils.fromJson(info, DCAppConfigBean.class);
            }
        }
        return mDCAppConfigBean;
    }

    /**
     * 获取微信APPID
     *
     * @return
     */
    public String getWeiXinAppId() {
        DCAppConfigBean feConfigBean = getDCAppConfigBean();
        // Falls back to the local id when the config is missing or its id is empty, so an empty id
        // from config is never returned.
        if (feConfigBean != null && !TextUtils.isEmpty(feConfigBean.getWeiXinAppId())) {
            return feConfigBean.getWeiXinAppId();
        }
        //检测配置文件为空，使用默认的在本地的App Id
        return getDefaultWeiXinAppId();
    }

    /**
     * Returns the custom mapping for the key, or the key itself when there is no config, no custom
     * map or an empty value; for example, key "title" with no entry yields "title".
     */
    public String getCustomValueMapping(String key) {
        DCAppConfigBean feConfigBean = getDCAppConfigBean();
        if (feConfigBean != null && feConfigBean.mCustomConfig != null) {
            String value = feConfigBean.mCustomConfig.get(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return key;
    }

    /**
     * 获取本地默认配置的微信APP ID
     *
     * @return
     */
    private String getDefaultWeiXinAppId() {
        // Only the exact package name com.dt.abm gets the ABM id; every other package gets the VTN
        // id.
        if (TextUtils.equals(AppUtils.getAppPackageName(), "com.dt.abm")) {
            return DEFAULT_ABM_WEI_XIN_APP_ID;
        } else {
            return DEFAULT_VTN_WEI_XIN_APP_ID;
        }
    }

    /**
     * 保存网站配置信息
     *
     * @param siteInfo
     */
    public void saveAppSiteInfo(AppSiteInfo siteInfo) {
        if (siteInfo == null) {
            return;
        }
        mAppSiteInfo = siteInfo;
        // AppSiteUtils serializes the object and stores it in its own preference file.
        AppSiteUtils.saveAppSiteInfo(siteInfo);
    }

    /**
     * 获取网站配置信息
     *
     * @return
     */
    public AppSiteInfo getAppSiteInfo() {
        // The lazy load from preferences or assets runs once; after that the cached object is
        // returned even if storage is changed outside this class.
        if (mAppSiteInfo == null) {
            mAppSiteInfo = AppSiteUtils.getAppSiteInfo();
        }
        return mAppSiteInfo;
    }

    /**
     * 保存渠道列表
     *
     * @param channelList
     */
    public void saveAppChannelList(List<AppChannelInfo> channelList) {
        if (channelList == null) {
            return;
        }
        mChannelList = channelList;
        // An empty list is still stored, because its JSON "[]" is non-empty text and passes
        // AppSiteUtils' check.
        AppSiteUtils.saveAppChannelList(GsonUtils.toJson(channelList));
    }

    /**
     * 获取渠道列表
     *
     * @return
     */
    public List<AppChannelInfo> getAppChannelList() {
        if (mChannelList == null) {
            mChannelList = AppSiteUtils.getAppChannelList();
        }
        return mChannelList;
    }

    /****************公共数据存储部分***************/

    /**
     * 存储当前手机号被选中的区号
     *
     * @param phoneCode
     */
    public void savePhoneRegionCode(String phoneCode) {
        // Unlike the other savers here, this one has no null or empty check before writing.
        SPUtils.getInstance(FILE_KEY_COMMON_FILE_NAME).put(KEY_PHONE_REGION_CODE, phoneCode);
    }

    /**
     * 默认区号为86
     *
     * @return
     */
    public String getPhoneRegionCode() {
        // Returns "86" when nothing has been stored under the key.
        return SPUtils.getInstance(FILE_KEY_COMMON_FILE_NAME).getString(KEY_PHONE_REGION_CODE, "86");
    }

    /**
     * 存储GooglePlay的参数
     *
     * @param info
     */
    public void saveGooglePlayInstallReferrerInfo(GooglePlayInstallReferrerInfo info) {
        if (info == null) {
            return;
        }
        SPUtils.getInstance(FILE_KEY_COMMON_FILE_NAME).put(KEY_REFERRER_INFO, GsonUtils.toJson(info));
    }

    public GooglePlayInstallReferrerInfo getGooglePlayInstallReferrerInfo() {
        // Absent data yields null rather than an empty object, so callers must check for null.
        String json = SPUtils.getInstance(FILE_KEY_COMMON_FILE_NAME).getString(KEY_REFERRER_INFO, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.fromJson(json, GooglePlayInstallReferrerInfo.class);
    }

    public DCAppConfigBean.AccelerateBean getAccelerateInfo() {
        return mAccelerateBean;
    }

    /**
     * 存储boolean键值对Key-Boolean
     *
     * @param key
     * @param values
     * @return false key为空直接返回false;true 其他
     */
    public boolean putBoolean(String key, boolean values) {
        // Generic keys share the common file with the region-code and referrer entries, so a
        // caller key equal to one of those overwrites it.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        SPUtils.getInstance(FILE_KEY_COMMON_FILE_NAME).put(key, values);
        return true;
    }

    /**
     * 根据key获取boolean值
     *
     * @param key
     * @return false key为空直接返回false
     */
    public boolean getBoolean(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // SPUtils returns false for a key that was never stored, the same result as an empty key.
        return SPUtils.getInstance(FILE_KEY_COMMON_FILE_NAME).getBoolean(key);
    }

    /**
     * 以Key-String的格式键值对
     *
     * @param key
     * @param values
     * @return 如果key为空直接返回false;否则成功存入键值对的时候返回true
     */
    public boolean putString(String key, String values) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        SPUtils.getInstance(FILE_KEY_COMMON_FILE_NAME).put(key, values);
        return true;
    }

    /**
     * 根据key来获取string字符串
     *
     * @param key
     * @return 如果key为空直接返回空字符串
     */
    public String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // An absent key gives SPUtils' default empty string, matching the empty-key result above.
        return SPUtils.getInstance(FILE_KEY_COMMON_FILE_NAME).getString(key);
    }

}
