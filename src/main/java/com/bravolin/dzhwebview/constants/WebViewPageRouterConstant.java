/*
 * Weex page paths used as router targets, grouped into nested interfaces whose fields are
 * implicitly public static final: one group for shared web pages and one for the DZH module pages.
 */
package com.bravolin.dzhwebview.constants;

public interface WebViewPageRouterConstant {

    interface COMMON_PAGE {
        /**
         * 通用浏览器页面
         */
        String COMMON_ROUTER = "webView.weex.js";
        /**
         * 查看H5图片
         */
        String WEB_IMAGEVIEW = "web/webImageView.weex.js";
    }

    /**
     * 多证合一模块下的页面
     */
    interface DZH_PAGE {
        /**
         * 多证合一模块-临时税务登记页面
         */
        String LE_TAX = "wallet/webLeTaxView.weex.js";
        /**
         * 多证合一模块-厦门银行开户页面
         */
        String XIA_MEN_BANK = "web/webNewWordXIaMen.weex.js";
    }
}
