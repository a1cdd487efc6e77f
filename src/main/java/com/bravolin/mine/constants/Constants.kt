/*
 * Holds the integer codes that pick which personal-center field an edit request changes;
 * YourJobModel.modifyJob switches on these values to build its request.
 */
package com.bravolin.mine.constants

class Constants {
    /**
     * 个人中心修改内容类型
     */
    interface EDIT_TYPE {
        companion object {
            /**
             * 修改职业信息
             */
            const val EDIT_PROFESSION_INFO: Int = 16

            /**
             * 修改新用户来源渠道
             */
            const val EDIT_CHANNEL: Int = 17

            /**
             * 修改爆款信息
             */
            const val EDIT_HOT_BOOM: Int = 18

            const val EDIT_HOBBY: Int = 19 //修改兴趣信息
        }
    }

}
