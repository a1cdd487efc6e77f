package com.dalverix.library.logcollect.plate_cloud.interfaces;

/**
 * What the app gives the log collector: the log service's access keys and the signed-in user.
 */
public interface INetLevel {

    String getUseSLS_AK();

    String getUseSLS_SK();

    /**
     * The signed-in user's id, or empty when nobody is signed in.
     */
    String getUserId();
}
