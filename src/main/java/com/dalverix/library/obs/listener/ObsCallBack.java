package com.dalverix.library.obs.listener;

import com.dalverix.library.obs.entity.ObsFileEntity;

import java.util.List;

/**
 * Progress (0-100) of an OBS batch upload, then the files that went up and those that failed.
 */
public interface ObsCallBack {
    void onProgress(int progress);

    void onComplete(List<ObsFileEntity> successFiles, List<ObsFileEntity> failedFiles);
}
