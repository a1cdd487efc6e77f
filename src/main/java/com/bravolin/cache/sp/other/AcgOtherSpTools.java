/*
 * Static helpers over the shared "other" preferences, each call fetching the store through
 * SPFactory and reading or writing one key from PARAM_KEY. They track the app version for which
 * the push-switch dialog was last offered, keep the A/B test tag string, and record whether the
 * home search guide was shown. Changing a key string in PARAM_KEY leaves values saved under the
 * old key unread.
 */
package com.bravolin.cache.sp.other;

import android.text.TextUtils;

import com.bravolin.cache.sp.SPFactory;
import com.dalverix.library.framework.utils.EmptyUtil;

public class AcgOtherSpTools {

    /**
     * 上次版本号记录 push_switch_app_version
     */
    private static void savePushSwitchAppVersion(String appVersionName) {
        SPFactory.createOtherSP().saveValue(PARAM_KEY.PUSH_SWITCH_APP_VERSION, appVersionName);
    }

    /**
     * 当前版本是否显示过 push引导弹窗
     */
    public static boolean isNeedShowPushSwitchDlg(String nowVersionName) {
        String oldVersionName = SPFactory.createOtherSP().getValue(PARAM_KEY.PUSH_SWITCH_APP_VERSION);
        if (!TextUtils.equals(oldVersionName, nowVersionName)) {
            savePushSwitchAppVersion(nowVersionName);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 在abtest取到tag时保存到本地
     */
    public static void savaABTestTags(String tags) {
        if (EmptyUtil.isNotEmpty(tags))
            SPFactory.createOtherSP().saveValue(PARAM_KEY.ABTEST_TAGS, tags);
    }

    /**
     * 清空ABTest标签
     */
    public static void clearABTestTags() {
        SPFactory.createOtherSP().saveValue(PARAM_KEY.ABTEST_TAGS, "");
    }

    public static String getABTestTags() {
        return SPFactory.createOtherSP().getValue(PARAM_KEY.ABTEST_TAGS, "");
    }

    /**
     * Only the exact stored value "1", written by saveHomeSearchGuide, counts as shown; a missing
     * key reads as "" and gives false.
     */
    public static boolean hasAlreadyShowHomeSearchGuide() { return "1".equals(SPFactory.createOtherSP().getValue(PARAM_KEY.HOME_SEARCH_GUIDE, "")); }

    public static void saveHomeSearchGuide() { SPFactory.createOtherSP().saveValue(PARAM_KEY.HOME_SEARCH_GUIDE, "1"); }

    interface PARAM_KEY {
        String PUSH_SWITCH_APP_VERSION = "push_switch_app_version";
        //首页弹窗引导
        String HOME_SEARCH_GUIDE = "home_search_guide";
        String ABTEST_TAGS = "abtest_tags";
        String WX_APP_ID = "wx_app_id";
    }
}
