/*
 * Holds event type strings as compile-time constants, read through the companion as
 * EventType.SHOP_INVITE.
 */
package com.bravolin.resources.constants

interface EventType {
    companion object {
        /**
         * 邀请分享员
         */
        const val INVITE_SPREADER = "invite_spreader"
        /**
         * 店铺邀请
         */
        const val SHOP_INVITE = "shop_invite"
    }
}
