package com.dalverix.library.framework.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.datacenter.febase.bean.AppSiteInfo;

import java.util.Locale;

/**
 * The app's language follows the site configuration (AppSiteInfo.lang), not the phone's.
 */
public final class MultilingualUtils {

    private MultilingualUtils() {
    }

    public static Locale getAppLocale() {
        AppSiteInfo siteInfo = DataCenterManager.getInstance().getAppSiteInfo();
        return siteInfo == null ? Locale.CHINA : siteInfo.convertLangToLocale();
    }

    /**
     * The context a page attaches: the given one with the app's locale.
     */
    public static Context getAttachBaseContext(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(getAppLocale());
        return base.createConfigurationContext(configuration);
    }
}
