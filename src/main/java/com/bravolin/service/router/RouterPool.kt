/*
 * Route path constants for the help-center screens, kept in a companion object for static access.
 */
package com.bravolin.service.router

class RouterPool {
    companion object {
        const val customerService = "/helpCenter/customerService"
        const val ceoMail = "/helpCenter/ceoMail"
        const val feedback = "/helpCenter/feedback"
    }
}
