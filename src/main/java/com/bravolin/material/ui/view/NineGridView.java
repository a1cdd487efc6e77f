package com.bravolin.material.ui.view;

public class NineGridView {
    public static class NineGridAdapter {
    }
}
