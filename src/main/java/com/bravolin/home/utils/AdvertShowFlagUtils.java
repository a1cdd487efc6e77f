/*
 * A single global mutable flag, false until some code sets it.
 */
package com.bravolin.home.utils;

public class AdvertShowFlagUtils {
    // 广告是否在展示标记
    public static boolean advertisingShowFlag = false;
}
