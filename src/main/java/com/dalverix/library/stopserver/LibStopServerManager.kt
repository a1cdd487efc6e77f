/*
 * Holds the process-wide stop-service state: a stop flag, the H5 page URL to show, and the debug
 * flag, package name, server type and callback given by init. The single instance is reached
 * through instance. The code does not stop backupH5Url running before init, but it reads isDebug
 * and serverType, so init should come first. Until then isDebug is false, which makes the fallback
 * the production URL.
 */
package com.dalverix.library.stopserver

import android.text.TextUtils
import com.dalverix.library.stopserver.callback.StopServerCallBack

class LibStopServerManager private constructor(){

    /**
     * Changed only through updateStopStatus; no code here reads it.
     */
    var isStopStatus: Boolean = false
        private set

    /**
     * Stays null until updateStopServerH5Url or backupH5Url sets it. Its setter is public, so
     * other code can also write it.
     */
    var stopServerUrl: String? = null

    var callBack: StopServerCallBack? = null
        private set

    var isDebug: Boolean = false
        private set

    var serverType: Int = 0
        private set

    var pkgName: String = "com.dt.abm"
        private set

    /**
     * 初始化
     * @param isDebug
     * @param serverType 0-TEST 1-DEV 2-PRE 3-PROD
     */
    fun init(
        isDebug: Boolean,
        pkgName: String,
        serverType: Int,
        callBack: StopServerCallBack?
    ) {
        // Each call replaces all four values, so the latest call wins.
        this.isDebug = isDebug
        this.pkgName = pkgName
        this.serverType = serverType
        this.callBack = callBack
    }

    /**
     * 更新停服状态
     */
    fun updateStopStatus(isStopStatus: Boolean) {
        this.isStopStatus = isStopStatus
    }

    /**
     * 更新停服H5 text链接
     */
    fun updateStopServerH5Url(h5Url: String) {
        // An empty string falls back to the backup URL for the current build and server type.
        if (!TextUtils.isEmpty(h5Url)) {
            stopServerUrl = h5Url
        } else {
            backupH5Url()
        }
    }

    /**
     * 备份停服H5 text链接
     */
    fun backupH5Url() {
        // With isDebug false, serverType is ignored.
        if (!isDebug) {//release包强制使用生产环境停服链接
            stopServerUrl = BACK_UP_URL_PROD
        } else {
            // A serverType outside 0..3 leaves stopServerUrl unchanged. For example, 5 in a debug
            // build keeps the previous value, or null if none was set.
            when (serverType) {
                0 -> stopServerUrl = BACK_UP_URL_TEST
                1 -> stopServerUrl = BACK_UP_URL_DEV
                2 -> stopServerUrl = BACK_UP_URL_PRE
                3 -> stopServerUrl = BACK_UP_URL_PROD
                else -> {}
            }
        }
    }

    companion object{
        const val BACK_UP_URL_TEST = "https://static-test.stopserver.example/vtn-h5/serverStatus/"
        const val BACK_UP_URL_DEV = "https://static-dev.stopserver.example/vtn-h5/serverStatus/"
        const val BACK_UP_URL_PRE = "https://static-pre.stopserver.example/vtn-h5/serverStatus/"
        const val BACK_UP_URL_PROD = "https://static.stopserver.example/vtn-h5/serverStatus/"

        @Volatile
        private var sInstance: LibStopServerManager? = null

        @JvmStatic
        val instance: LibStopServerManager?
            get() {
                // Double-checked locking: the volatile field lets the unlocked check see a
                // finished instance, and the second check stops two threads from each creating
                // one. The getter always assigns before it returns, so the result is never null
                // despite the nullable type.
                if (sInstance == null) {
                    synchronized(LibStopServerManager::class.java) {
                        if (sInstance == null) {
                            sInstance =LibStopServerManager()
                        }
                    }
                }
                return sInstance
            }
    }
}
