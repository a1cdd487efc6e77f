/*
 * Shared preference key names grouped by feature. Each value is the literal key stored in a file,
 * so renaming a value orphans data already saved under the old name.
 */
package com.bravolin.cache.sp.constants;

public interface Constants {

    //app配置数据
     interface APP_CONFIG{
        /**
         * Same text as the private NORMAL_CONFIG_DATA in AppConfigSp, so both name one stored
         * entry.
         */
        String NORMAL_CONFIG_DATA = "normal_config_data";//普通开关数据
        String GRAY_CONFIG_DATA = "normal_config_data";//灰度数据
    }


    /**
     * 自动跟随相关配置
     */
    public interface AUTO_MOMENTS {
        String OPEN_AUTO_MOMENTS_STATUS = "openAutoMomentsStatus";
        String OPEN_AUTO_MOMENTS_JSON = "openAutoMomentsJson";
        String OPEN_AUTO_MOMENTS_COUNT = "openAutoMomentsCount";
        String OPEN_AUTO_MOMENTS_COPY_TEXT = "open_auto_moments_copy_text";
    }

    /** 协议跳转记录key **/
    String ROUTER_TO_URI = "router_to_uri";

    /**
     * 存储 启动视频获取到的缓存数据
     */
    String SPLASH_START_VIDEO = "splash_start_video";

    /**
     * 引导页面key
     */
    String KEY_GUIDE_PAGE = "dt_guide_page";

    /**js-dzh 统一协议开关*/
    String DZH_NATIVE_WEBVIEW_SWITCH = "dzh_native_webview_switch";
    /**js-alice 统一协议开关*/
    String NATIVE_WEBVIEW_SWITCH = "native_webview_switch";
}
