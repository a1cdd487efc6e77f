/*
 * Holds the mine module's route path strings as compile-time constants in a companion object, so
 * callers read them as RouterPool.PERSONAL_INFO without creating an instance. Each path starts
 * with /mine/ and is inlined wherever it is used.
 */
package com.bravolin.mine.router

class RouterPool {

    companion object {

        /**
         * 个人信息
         */
        const val PERSONAL_INFO   = "/mine/personalInfo"

        /**
         * 编辑微信号
         */
        const val EDIT_WX_NUMBER = "/mine/editWxNumber"

        /**
         * 编辑昵称
         */
        const val EDIT_NICKNAME = "/mine/editNickName"

        /**
         * 永久住址
         */
        const val PERMANENT_ADDRESS = "/mine/permanentAddress"

        /**
         * 编辑职业信息
         */
        const val EDIT_PROFESSION_INFO = "/mine/professionInfo"

        /**
         * 编辑操盘风格
         */
        const val EDIT_OPERATE_CHANNEL = "/mine/operationalChannel"

        /**
         * 编辑兴趣爱好
         */
        const val EDIT_HOBBIES = "/mine/hobbies"


        /**
         *返回热点
         */
        const val EDIT_HOT_BOOM = "/mine/hotboom"

    }
}
