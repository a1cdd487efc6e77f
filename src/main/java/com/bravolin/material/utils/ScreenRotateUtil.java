package com.bravolin.material.utils;

public class ScreenRotateUtil {
    public static class OrientationChangeListener {
    }
}
