package com.bravolin.service.utils;

/**
 * Told the local path of each new screenshot found by ScreenShotListenManager.
 */
public interface OnScreenShotListener {
    void onShot(String imagePath);
}
