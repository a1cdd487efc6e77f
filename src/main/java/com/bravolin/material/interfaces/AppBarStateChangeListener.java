package com.bravolin.material.interfaces;

public class AppBarStateChangeListener {
    public static class State {
    }
}
