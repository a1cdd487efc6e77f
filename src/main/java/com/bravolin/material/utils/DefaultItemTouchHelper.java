/*
 * Builds a DefaultItemTouchHelpCallback from the given context and listener and hands it to the
 * parent helper. It keeps a typed reference so drag and swipe toggles can be forwarded to that
 * callback.
 */
package com.bravolin.material.utils;

import android.content.Context;

public class DefaultItemTouchHelper extends YolandaItemTouchHelper {
    private DefaultItemTouchHelpCallback itemTouchHelpCallback;

    public DefaultItemTouchHelper(Context context, DefaultItemTouchHelpCallback.OnItemTouchCallbackListener onItemTouchCallbackListener) {
        super(new DefaultItemTouchHelpCallback(context, onItemTouchCallbackListener));
        // The cast relies on getCallback returning the callback passed to super on the line above.
        itemTouchHelpCallback = (DefaultItemTouchHelpCallback) getCallback();

    }

    /**
     * 获取Callback
     */
    public DefaultItemTouchHelpCallback getItemTouchHelpCallback() {
        return itemTouchHelpCallback;
    }

    public void setDragEnable(boolean dragEnable) {
        itemTouchHelpCallback.setDragEnable(dragEnable);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        itemTouchHelpCallback.setSwipeEnable(swipeEnable);
    }
}
