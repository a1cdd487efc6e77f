package com.bravolin.material.interfaces;

/**
 * The collect popup reports whether the material ended up collected.
 */
public interface ICollectClickCallBack {
    void onCollectClick(boolean isCollect);
}
