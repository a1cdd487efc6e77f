/*
 * Adds no keys of its own, so callers use the inherited get and save methods with their own keys.
 */
package com.bravolin.cache.sp.common;

import android.content.SharedPreferences;

import com.dalverix.library.framework.base.sp.BaseSharedPreferences;

public class CommonSp extends BaseSharedPreferences {

    public CommonSp(SharedPreferences sp) {
        super(sp);
    }

}
