/*
 * Holds a log tag and four shared, mutable static long timestamps.
 */
package com.bravolin.base.tools;

public class ElapsedTimeCheckTools {
    public static final String TAG = "耗时统计";

    public static long mSplashStart, mHomeStart, mHomeCacheEnd, mHomeApiEnd;
}
