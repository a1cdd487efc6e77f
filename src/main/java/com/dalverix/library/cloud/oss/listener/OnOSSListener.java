package com.dalverix.library.cloud.oss.listener;

import java.util.ArrayList;

/**
 * Progress (0-100) of an OSS batch upload, then the files that went up and those that failed.
 */
public interface OnOSSListener<T> {
    void onProgress(int progress);

    void onComplete(ArrayList<T> successList, ArrayList<T> errorList);
}
