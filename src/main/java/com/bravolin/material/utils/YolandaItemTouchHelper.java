/*
 * Extends ItemTouchHelper only to keep the callback passed to its constructor and hand it back
 * through getCallback.
 */
package com.bravolin.material.utils;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * 提供获取ItemTouchHelper.Callback的方法
 */
public class YolandaItemTouchHelper extends ItemTouchHelper {

    private Callback mCallback;

    public YolandaItemTouchHelper(Callback callback) {
        super(callback);
        mCallback = callback;
    }

    public Callback getCallback() {
        return mCallback;
    }
}
