/*
 * Checks the site, locale, product and configuration values that DataCenterManager, a shared
 * singleton, hands to pages in a Robolectric app. The tests save site info and FeBase config
 * through the manager, then read them back through the manager and MultilingualUtils, which shows
 * that saving site info also changes the app locale. The site test restores the bundled info in a
 * finally block because the singleton's state outlives a single test.
 */
package com.dalverix.library.datacenter.febase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalverix.library.datacenter.febase.bean.AppSiteInfo;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.framework.utils.MultilingualUtils;
import com.dalverix.library.httpcache.bean.DCAppConfigBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * The app's site, product and configuration data as the pages read them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCenterManagerTest {

    @Test
    public void siteInfoStartsFromTheBundledDefaultAndFollowsWhatIsSaved() {
        DataCenterManager dc = DataCenterManager.getInstance();
        AppSiteInfo bundled = dc.getAppSiteInfo();
        assertEquals("VTN", bundled.channel);
        assertTrue(bundled.isChinaSite());
        assertEquals(Locale.forLanguageTag("zh-CN"), MultilingualUtils.getAppLocale());

        AppSiteInfo vietnam = new Gson().fromJson("{\"channel\":\"VN\",\"lang\":\"vi-VN\"}", AppSiteInfo.class);
        // Saving a site with channel VN and lang vi-VN turns off the China-site check, turns on
        // the Vietnamese check, and changes the app locale to the one built by new Locale("vi",
        // "VN").
        dc.saveAppSiteInfo(vietnam);
        try {
            assertFalse(dc.getAppSiteInfo().isChinaSite());
            assertTrue(dc.getAppSiteInfo().isVietnamLanguage());
            assertEquals(new Locale("vi", "VN"), MultilingualUtils.getAppLocale());
        } finally {
            dc.saveAppSiteInfo(bundled);
        }
    }

    @Test
    public void productAndConfigValuesForThisApp() {
        DataCenterManager dc = DataCenterManager.getInstance();
        assertEquals(ACGAppProduct.ABM, ACGAppProduct.current());
        assertEquals("VTN", ACGAppProduct.current().getTenantCode());
        // no config from the server yet: the app's own WeChat id, and keys map to themselves
        assertEquals("YOUR_ABM_WEIXIN_APP_ID", dc.getWeiXinAppId());

        DCAppConfigBean config = new Gson().fromJson(
                "{\"wx_app_id\":\"wx-from-server\",\"custom_config\":{\"home_title\":\"工作台\"}}", DCAppConfigBean.class);
        // After the config is saved, wx_app_id replaces the app's own WeChat id and home_title is
        // answered from custom_config.
        dc.saveFeBaseConfig(config);
        assertEquals("wx-from-server", dc.getWeiXinAppId());
        assertEquals("工作台", dc.getCustomValueMapping("home_title"));
        assertEquals("other_key", dc.getCustomValueMapping("other_key"));
    }

    @Test
    public void commonValuesNeedAKey() {
        DataCenterManager dc = DataCenterManager.getInstance();
        assertEquals("86", dc.getPhoneRegionCode());
        // An empty key is refused with false, and reading with a null key gives an empty string
        // rather than null.
        assertFalse(dc.putString("", "x"));
        assertTrue(dc.putString("last_tab", "study"));
        assertEquals("study", dc.getString("last_tab"));
        assertEquals("", dc.getString(null));
    }
}
