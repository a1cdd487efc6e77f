/*
 * String constants for the URL schemes the router tells apart: web, ABM, mini-program, private
 * plugin and weex.
 */
package com.bravolin.resources.router;

public interface SchemaConstant {

    /**
     * Http 协议
     */
    String HTTP = "http";
    String HTTPS = "https";
    /**
     * ABM 协议
     */
    String ABM = "abm";
    String MINI_PROGRAM_ABM = "miniprogram-abm";
    String MINI_PROGRAM_VTN = "miniprogram-vtn";
    String PLUGIN_PRIVATE = "plugin-private";
    String WEEX = "weex";

}
