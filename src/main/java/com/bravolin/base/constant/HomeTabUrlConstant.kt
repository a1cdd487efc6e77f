/*
 * Route strings for the home tabs, kept as compile-time constants in a companion object so callers
 * can read them through HomeTabUrlConstant.
 */
package com.bravolin.base.constant

interface HomeTabUrlConstant {

    companion object {

        /**
         * 移动工作平台
         */
        const val WORK_PLAT_INDEX = "v3/main"

        /**
         * 学习中心
         */
        const val SCHOOL_INDEX = "schoolIndex"

        /**
         * 商学院
         */
        const val MATERIAL_INDEX = "materialIndex"

        /**
         * 个人中心
         */
        const val PERSONAL_CENTER_NEW = "personalCenterNew"

        /**
         * 业务中心
         */
        const val BUSINESS_CENTER = "crm/index"

    }
}
