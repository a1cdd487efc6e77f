/*
 * Shared log tag and the response code that marks stop-service.
 */
package com.dalverix.library.stopserver.constants

interface StopServerConstants {
    companion object {
        const val TAG = "STOP_SERVER"
        const val STOP_SERVER_CODE = 102069999
    }
}
