/*
 * Wraps another Handler and forwards the messages it handles to that Handler's handleMessage,
 * printing BadTokenException and IllegalStateException instead of letting them escape the message
 * loop.
 */
package com.dalverix.library.toast;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * 重写handleMessage，捕获并记录异常
 */
final class SafeHandler extends Handler {
    private final Handler mHandler;

    SafeHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            mHandler.handleMessage(msg);
        } catch (WindowManager.BadTokenException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

}
