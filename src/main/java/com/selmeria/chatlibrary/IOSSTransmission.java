package com.selmeria.chatlibrary;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The app's file storage, which the chat uploads pictures and videos through (the app links it
 * to its cloud storage in ImChatImpl.init).
 */
public interface IOSSTransmission {

    void uploadImage(ArrayList<String> files, OSSCallbackListener ossCallbackListener);

    /** The video and its cover picture (a file path). */
    void uploadVideo(String file, String videoCorver, OSSCallbackListener ossCallbackListener);

    /** The video and its cover picture (the first frame). */
    void uploadVideo(String file, Bitmap videoCorver, OSSCallbackListener ossCallbackListener);
}
