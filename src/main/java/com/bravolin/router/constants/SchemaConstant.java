/*
 * URI scheme names; HTTP, HTTPS and ABM are compared against incoming URIs in
 * RouterToUriUtils.intentToUri.
 */
package com.bravolin.router.constants;

/**
 * @decs: 不要再添加新的页面跳转了，请使用ARouter进行页面跳转
 */
public interface SchemaConstant {

    String HTTP = "http";
    String HTTPS = "https";

    String ABM = "abm";
    String WEEX = "weex";
    String PLUGIN_PRIVATE = "plugin-private";
    String MINI_PROGRAM_ABM = "miniprogram-abm";
    String MINI_PROGRAM_VTN = "miniprogram-vtn";
}
