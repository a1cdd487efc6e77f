/*
 * Keeps the shared values attached to each tracking record. These are a device description built
 * once from the context and system properties, a network bean, a time bean stamped on each read,
 * and trace, span and previous-page ids that callers set and clear. getUniqueId hashes user, site,
 * device and time into an id, and for browse and Click it also stores that id as the current
 * SpanEId.
 */
package com.dalverix.library.bigdata.buriedpoint.manager;

import android.content.Context;
import android.os.Build;

import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointContext;
import com.dalverix.library.bigdata.buriedpoint.bean.BpUserBean;
import com.dalverix.library.bigdata.buriedpoint.bean.common.DeviceBean;
import com.dalverix.library.bigdata.buriedpoint.bean.common.NetworkBean;
import com.dalverix.library.bigdata.buriedpoint.bean.common.TimeBean;
import com.dalverix.library.bigdata.buriedpoint.utils.CpuUtil;
import com.dalverix.library.bigdata.buriedpoint.utils.DeviceUtil;
import com.dalverix.library.bigdata.buriedpoint.utils.MD5Util;
import com.dalverix.library.bigdata.buriedpoint.utils.MemoryUtil;
import com.dalverix.library.bigdata.upload.AliLogHelper;
import com.dalverix.library.bigdata.upload.AliLogManager;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.datacenter.febase.bean.AppSiteInfo;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.Locale;

/**
 * @Description : 单例管理埋点的的一些公共数据
 */
public class CommParamManager {

    /**
     * The holder class defers creating the instance until getInstance is first called, and class
     * initialization guarantees it is created once.
     */
    private static class Inner {
        private static final CommParamManager instance = new CommParamManager();
    }

    public static CommParamManager getInstance() {
        return Inner.instance;
    }

    private NetworkBean mNetworkBean;
    private DeviceBean mDeviceBean;
    private TimeBean mTimeBean;
    /**
     * All link ids start as empty strings rather than null, and clearLinkId resets them to empty
     * strings again.
     */
    private String mPreSpanId, mSpanId, mTraceId, mPrePageTempId, mPrePageId;
    private String mSpanEId;
    private Context mContext;
    private String mSiteId;
    private String mOsVersion;

    private CommParamManager() {
        this.mPreSpanId = "";
        this.mSpanId = "";
        this.mTraceId = "";
        this.mPrePageTempId = "";
        this.mPrePageId = "";
        this.mSpanEId = "";
        // Context, site id and OS version are read only here; a context that is null at this point
        // stays null for the singleton's lifetime, and the device fields that need it are then
        // skipped.
        this.mContext = LibBuriedPointContext.getInstance().getContext();
        this.mSiteId = ACGAppProduct.current().getSiteId();
        this.mOsVersion = "Android " + AliLogHelper.getDeviceVersion();
    }

    public NetworkBean getNetworkInfo() {
        if (null == mNetworkBean) {
            mNetworkBean = new NetworkBean();
        }
        return mNetworkBean;
    }

    /**
     * Fixed device fields are filled only on the first call, while both language values and the
     * channel and tenant are rewritten on every call, so they follow locale and site changes.
     */
    public DeviceBean getDeviceInfo() {
        if (null == mDeviceBean) {
            mDeviceBean = new DeviceBean();
            mDeviceBean.setOs("Android");
            mDeviceBean.setPlatform_type("app");
            mDeviceBean.setSite_id(mSiteId);
            if (null != mContext) {
                mDeviceBean.setApp_version(AliLogHelper.getVersionName(mContext));
                mDeviceBean.setMemory(MemoryUtil.getTotalMemory(mContext));
                mDeviceBean.setAndroid_id(DeviceUtil.getAndroidID(mContext));
            }
            mDeviceBean.setOs_version(mOsVersion);
            mDeviceBean.setDevice_name(AliLogHelper.getDeviceName());
            mDeviceBean.setDevice_model(AliLogHelper.getDeviceType());
            mDeviceBean.setDevice_manufactory(Build.MANUFACTURER);
            int[] screen = AliLogHelper.screenWH();
            mDeviceBean.setScreen_width(screen[0]);
            mDeviceBean.setScreen_height(screen[1]);
            mDeviceBean.setCpu(CpuUtil.getAbi());
        }
        if (null != mContext) {
            // Any language code containing zh maps to cn and every other code to en, so zh gives
            // cn and ja gives en.
            String dLanguage = Locale.getDefault().getLanguage();
            mDeviceBean.setDevice_lang(dLanguage.contains("zh") ? "cn" : "en");
            Locale locale = mContext.getResources().getConfiguration().locale;
            if (null != locale) {
                String language = locale.getLanguage();
                mDeviceBean.setApp_lang(language.contains("zh") ? "cn" : "en");
            }
        }
        // Without site info, channel and tenant keep whatever an earlier call set, or stay unset.
        AppSiteInfo appSiteInfo = DataCenterManager.getInstance().getAppSiteInfo();
        if (null != appSiteInfo) {
            mDeviceBean.setChannel(appSiteInfo.channel);
            mDeviceBean.setTenant(TenantAndChannelUtils.getTenantStr());
        }
        return mDeviceBean;
    }

    /**
     * One TimeBean is shared by every caller and its event time is overwritten on each call, so a
     * reference kept from an earlier call shows the latest time.
     */
    public TimeBean getTimeBean() {
        if (null == mTimeBean) {
            mTimeBean = new TimeBean();
        }
        mTimeBean.setEvent_time(System.currentTimeMillis());
        return mTimeBean;
    }

    public String getPreSpanId() {
        return mPreSpanId;
    }

    public void setPreSpanId(String preSpanId) {
        this.mPreSpanId = preSpanId;
    }

    public String getSpanId() {
        return mSpanId;
    }

    public void setSpanId(String spanId) {
        this.mSpanId = spanId;
    }

    public String getTraceId() {
        return mTraceId;
    }

    public void setTraceId(String traceId) {
        this.mTraceId = traceId;
    }

    public String getPrePageTempId() {
        return mPrePageTempId;
    }

    public void setPrePageTempId(String pageTempId) {
        this.mPrePageTempId = pageTempId;
    }

    public String getPrePageId() {
        return mPrePageId;
    }

    public void setPrePageId(String pageId) {
        this.mPrePageId = pageId;
    }

    public String getSpanEId() {
        return mSpanEId;
    }

    public void setSpanEId(String spanEId) {
        this.mSpanEId = spanEId;
    }

    /**
     * Leaves the trace id unchanged; the three-argument form below replaces it too.
     */
    public void setLinkId(String pageId, String spanId) {
        this.mPrePageId = pageId;
        this.mSpanId = spanId;
    }

    public void setLinkId(String pageId, String spanId, String traceId) {
        this.mPrePageId = pageId;
        this.mSpanId = spanId;
        this.mTraceId = traceId;
    }

    public void clearLinkId() {
        this.mPrePageId = "";
        this.mPrePageTempId = "";
        this.mSpanId = "";
        this.mPreSpanId = "";
        this.mTraceId = "";
        this.mSpanEId = "";
    }

    /**
     * Reads the user from the AliLogManager interceptor, whose presence logIsCanUse reports; when
     * the user is empty, the id is built with an empty user id.
     */
    public String getUniqueId() {
        BpUserBean user = AliLogManager.sInstance.getIntercept().getUser();
        String userId = "";
        if (!EmptyUtil.isEmpty(user)) {
            userId = user.getUser_id();
        }
        return getUniqueId("", userId);
    }

    public String getUniqueId(String eventName, String userId) {
        Context context = LibBuriedPointContext.getInstance().getContext();
        // System.nanoTime makes the input differ between calls with the same user, site and
        // device, so each call normally yields a different hash.
        StringBuffer buffer = new StringBuffer().append(userId)
                .append(mSiteId)
                .append(DeviceUtil.getDeviceIdSp())
                .append(System.nanoTime());
        String uniqueId = MD5Util.getMD5ofStr(buffer.toString());
        // 浏览和点击事件的id同时记为当前的SpanEId
        switch (eventName) {
            case "browse":
            case "Click":
                getInstance().setSpanEId(uniqueId);
                break;
        }
        return uniqueId;
    }

    /**
     * check AliLog数据是否可用
     *
     * @return true 可以使用, false 没有用户信息
     */
    public static boolean logIsCanUse() {
        // True only when both the AliLogManager instance and its interceptor are non-null;
        // BPEventManager skips batch reports when this is false.
        return null != AliLogManager.sInstance && null != AliLogManager.sInstance.getIntercept();
    }

}
