package com.dalverix.library.mq.subscriber;

/**
 * Receives the message text sent to a native subscriber's topic.
 */
public interface NativeMsgResultCallback {

    void result(String data);
}
