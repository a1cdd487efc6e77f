package com.dalverix.library.obs.listener;

import com.obs.services.model.HeaderResponse;

/**
 * Outcome of an upload from a stream.
 */
public interface ObsStreamCallBack {
    void onSuccess(HeaderResponse response);

    void onFailure(Exception error);
}
