package com.dalverix.library.bigdata.buriedpoint.inter;

/**
 * @Description : 获取页面必要参数的接口
 */
public interface PageApi {

    /**
     * （必填）页面id
     *
     * @return String
     */
    String getBpPageId();

    /**
     * （可选）页面名称
     *
     * @return String
     */
    String getBpPageName();

    /**
     * 页面类型 默认返回空字符串
     *
     * @return String
     */
    default String getPageType() {
        // Implementations that do not override this report an empty page type; BaseWeexBpActivity
        // returns "weex".
        return "";
    }

}
