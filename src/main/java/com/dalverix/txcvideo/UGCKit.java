package com.dalverix.txcvideo;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * The short-video kit's access to the application.
 */
public class UGCKit {

    public static Context getAppContext() {
        return Utils.getApp();
    }
}
