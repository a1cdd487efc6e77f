package com.bravolin.luban;

import java.io.File;

/**
 * Result of one image of a Luban run, delivered on the main thread.
 */
public interface OnCompressListener {
    /**
     * Called before the compression of an image starts.
     */
    void onStart();

    /**
     * The compressed file, or the original one when it was not compressed.
     */
    void onSuccess(File file);

    void onError(Throwable e);
}
