// Stand-in for the Aliyun SLS Android producer SDK (com.aliyun.sls.android.producer): told about
// each packet of logs the client handed on.
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {

    /**
     * @param resultCode  a LogProducerResult code
     * @param reqId       id of the packet
     * @param errorMessage empty when the packet went through
     * @param logBytes    size of the packet's logs
     * @param compressedBytes size as sent
     */
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
