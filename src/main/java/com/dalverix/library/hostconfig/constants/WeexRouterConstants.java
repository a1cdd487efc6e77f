/*
 * Defines relative script-path prefixes for three resource groups. Each group is built from one
 * base prefix and has four environment variants that differ only in the suffix placed before
 * "/js/".
 */
package com.dalverix.library.hostconfig.constants;

/**
 * @Description: 获取weex资源地址Constants类
 */
public interface WeexRouterConstants {

    /**
     * The production variants append "/js/" directly, while the others insert "_dev", "_testing"
     * or "_release" first.
     */
    String WEEX_ABM_PREFIX = "weexSource_weex";

    interface WEEX_ABM {

        String PROD = WEEX_ABM_PREFIX + "/js/";

        String DEV = WEEX_ABM_PREFIX + "_dev/js/";

        String TEST = WEEX_ABM_PREFIX + "_testing/js/";

        String PRE = WEEX_ABM_PREFIX + "_release/js/";
    }

    /**
     * Adds a leading "module-" to the base, so WEEX_COMMON.DEV becomes
     * "module-weexSource_weex_dev/js/".
     */
    String WEEX_COMMON_PREFIX = "module-" + WEEX_ABM_PREFIX;

    interface WEEX_COMMON {

        String PROD = WEEX_COMMON_PREFIX + "/js/";

        String DEV = WEEX_COMMON_PREFIX + "_dev/js/";

        String TEST = WEEX_COMMON_PREFIX + "_testing/js/";

        String PRE = WEEX_COMMON_PREFIX + "_release/js/";
    }


    String WEEX_VTN_PREFIX = "abm-" + WEEX_ABM_PREFIX;

    interface WEEX_VTN {

        String PROD = WEEX_VTN_PREFIX + "/js/";

        String DEV = WEEX_VTN_PREFIX + "_dev/js/";

        String TEST = WEEX_VTN_PREFIX + "_testing/js/";

        String PRE = WEEX_VTN_PREFIX + "_release/js/";
    }

}
