package com.dalverix.sdk.geetest.utils;

/**
 * The Geetest check modes a GeetestUtils can be set to.
 */
public enum RiskTypeEnum {
    SLIDE,
    CLICK,
    FULLPAGE
}
