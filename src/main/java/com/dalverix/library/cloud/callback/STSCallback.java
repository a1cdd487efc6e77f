package com.dalverix.library.cloud.callback;

import com.dalverix.library.cloud.bean.STSConfig;

/**
 * Gets the upload credentials of a bucket.
 */
public interface STSCallback {
    void getStsSuccess(STSConfig stsConfig);
}
