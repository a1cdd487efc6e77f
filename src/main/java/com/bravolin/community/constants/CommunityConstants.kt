/*
 * Constant string keys held in companion objects of nested interfaces: two under SP_CACHE and one
 * under INTENT_KEY.
 */
package com.bravolin.community.constants

interface CommunityConstants {
    interface SP_CACHE {
        companion object {
            const val SUMMARY_CACHE = "summary_cache"
            const val SUMMARY_USERID = "summary_userid"
        }
    }

    interface INTENT_KEY {
        companion object {
            const val IS_SHOW_SUMMARY = "is_show_summary"
        }
    }
}
