/*
 * Picks badge colors: a non-empty custom color is returned unchanged; otherwise two tenants share
 * one color, and all others get the dot or message default.
 */
package com.dalverix.library.tabbar.constants;

import android.text.TextUtils;

import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;

public final class TabBadgeColor {

    public static final String DEFAULT_DOT_COLOR = "#FE4B0E";
    public static final String DEFAULT_MESSAGE_COLOR = "#F02400";
    public static final String SEA_DEFAULT_COLOR = "#F25738";

    private TabBadgeColor() {
    }

    public static String resolveDotColor(String customColor) {
        return resolveColor(customColor, DEFAULT_DOT_COLOR);
    }

    public static String resolveMessageColor(String customColor) {
        return resolveColor(customColor, DEFAULT_MESSAGE_COLOR);
    }

    private static String resolveColor(String customColor, String defaultColor) {
        if (!TextUtils.isEmpty(customColor)) {
            return customColor;
        }
        // The tenant is checked on every call, and each new TabBadgeBean resolves its dotColor
        // default this way.
        if (TenantAndChannelUtils.isWLZTenant() || TenantAndChannelUtils.isEimeleTenant()) {
            return SEA_DEFAULT_COLOR;
        }
        return defaultColor;
    }
}
