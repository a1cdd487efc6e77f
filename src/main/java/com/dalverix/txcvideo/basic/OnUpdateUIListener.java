package com.dalverix.txcvideo.basic;

/**
 * Progress (0 to 1) and end of a video generation, for the screen that shows it.
 */
public interface OnUpdateUIListener {

    void onUIProgress(float progress);

    void onUIComplete(int retCode, String descMsg);

    void onUICancel();
}
