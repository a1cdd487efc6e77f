/*
 * Checks whether a tab entry applies to a user's levels by matching them against two
 * comma-separated lists on the entry.
 */
package com.dt.abm.utils;

import android.text.TextUtils;

import com.dt.abm.entity.ABMTabBean;

import java.util.Arrays;

public class MenuUtils {

    /**
     * 判断是否是包含当前等级
     *
     * @param memberLevel 与 memberLevel 列表比对的等级
     * @param tjLevel     与 tj_level 列表比对的等级
     */
    public static boolean isContainerLevel(ABMTabBean entity, int memberLevel, int tjLevel) {
        // Tokens compare as exact strings, so "1, 2" does not match 2; a match in either list is
        // enough.
        if ((!TextUtils.isEmpty(entity.memberLevel) && Arrays.asList(entity.memberLevel.split(",")).contains(String.valueOf(memberLevel)))) {
            return true;
        }
        if ((!TextUtils.isEmpty(entity.tj_level) && Arrays.asList(entity.tj_level.split(",")).contains(String.valueOf(tjLevel)))) {
            return true;
        }
        return false;
    }
}
