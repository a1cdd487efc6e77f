package com.bravolin.material.utils;

public class Utils {
    public static class ActivityLifecycleCallbacks {
    }
    public static class OnAppStatusChangedListener {
    }
}
