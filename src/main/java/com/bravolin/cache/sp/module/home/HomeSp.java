/*
 * Stores whether the home guide should be shown, under one boolean preference key that reads as
 * true until something saves false.
 */
package com.bravolin.cache.sp.module.home;

import android.content.SharedPreferences;

import com.dalverix.library.framework.base.sp.BaseSharedPreferences;

public class HomeSp extends BaseSharedPreferences {

    private static final String SHOW_HOME_GUIDE = "show_home_guide_new";

    public HomeSp(SharedPreferences sp) {
        super(sp);
    }

    public boolean isShowHomeGuide() {
        return getBoolValue(SHOW_HOME_GUIDE, true);
    }

    public void setShowHomeGuide(boolean isGuide) {
        saveBoolValue(SHOW_HOME_GUIDE, isGuide);
    }

}
