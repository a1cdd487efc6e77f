package com.dalverix.library.mq.subscriber;

/**
 * A subscription of native code: the message text goes to the callback, on the sender's thread.
 */
public class NativeSubscriber extends BaseSubscriber {

    protected NativeMsgResultCallback callback;

    public NativeSubscriber(String pageId, String msgType, NativeMsgResultCallback callback) {
        super(pageId, msgType, null, false);
        this.callback = callback;
    }

    @Override
    public void onMessage(String msgStr) {
        if (callback != null) {
            callback.result(msgStr);
        }
    }
}
