/*
 * Groups string constants in a companion object, read as Constants.TAG without an instance.
 */
package com.bravolin.resources.constants

interface Constants {
    companion object {
        const val TAG = "LIB_RESOURCES"

        const val ABM_WECHAT_USER_NAME = "YOUR_WECHAT_USER_NAME"
    }
}
