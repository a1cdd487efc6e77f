/*
 * Nested interfaces hold the WeChat mini program user names, which callers read as
 * WeChatConstant.OPEN_MINI.ABM_USER_NAME and similar.
 */
package com.bravolin.base.constant

interface WeChatConstant {
    /**
     * 微信小程序userName
     */
    interface OPEN_MINI {
        companion object {
            const val ABM_USER_NAME = "YOUR_MINI_PROGRAM_USER_NAME_1"
            const val VTN_USER_NAME = "YOUR_MINI_PROGRAM_USER_NAME_2"
        }
    }
}
