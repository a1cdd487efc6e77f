/*
 * Route path constants sharing the /community prefix, read statically through the companion
 * object.
 */
package com.bravolin.community.router

class CommunityRouter {
    companion object {
        const val SUMMARY = "/community/summary"
        const val ANNIVERSARY = "/community/anniversary"
    }
}
