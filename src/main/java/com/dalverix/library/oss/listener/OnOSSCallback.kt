package com.dalverix.library.oss.listener

import com.dalverix.library.oss.model.OSSFileEntity
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.OSSResult

/**
 * What the OSS SDK reports for each file of a batch: its progress, its success, or its failure.
 */
interface OnOSSCallback {
    fun onProgress(ossFile: OSSFileEntity, currentSize: Long, totalSize: Long)

    fun onComplete(result: OSSResult?, ossFile: OSSFileEntity)

    fun onFailure(request: OSSRequest?, ossFile: OSSFileEntity, clientException: ClientException?, serviceException: ServiceException?)
}
