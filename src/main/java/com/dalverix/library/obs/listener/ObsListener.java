package com.dalverix.library.obs.listener;

import com.dalverix.library.obs.entity.ObsFileEntity;
import com.obs.services.model.HeaderResponse;
import com.obs.services.model.ProgressStatus;

/**
 * What the OBS SDK reports for each file of a batch.
 */
public interface ObsListener {
    void onFailure(Exception error, ObsFileEntity file);

    void onProgress(ObsFileEntity file, ProgressStatus status);

    void onSuccess(HeaderResponse response, ObsFileEntity file);
}
