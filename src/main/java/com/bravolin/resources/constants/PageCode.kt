/*
 * Lists page code strings as compile-time constants on the companion object, so callers pass plain
 * Strings rather than an enum.
 */
package com.bravolin.resources.constants

interface PageCode {
    /**
     * Most values start with abm_, but not all: ABM_OPERATOR is "operator" and
     * MATERIALLIBRARY_BRANDLIST is "materiallibrary_brandlist", so a constant's name does not
     * always predict its value.
     */
    companion object {
        /**
         * 开屏广告
         */
        const val SPLASH_AD = "abm_screen"

        //消息中心
        const val message_center = "message_center"

        /**
         * abm工作台
         */
        const val ABM_WORKBENCH = "abm_workbench"

        /**
         * abm学习
         */
        const val ABM_STUDY = "abm_study"

        /**
         * abm客户
         */
        const val ABM_CUSTOMER = "abm_customer"

        /**
         * abm素材库
         */
        const val ABM_MATERIALLIBRARY = "abm_materiallibrary"

        /**
         * abm素材库 品牌展厅
         */
        const val MATERIALLIBRARY_BRANDLIST = "materiallibrary_brandlist"

        /**
         * abm我的
         */
        const val ABM_PERSONAL = "abm_personal"
        /**
         * abm运营
         */
        const val ABM_OPERATOR = "operator"
    }
}
