package com.bravolin.material.ui.view;

public class OnGlobalLayoutListenerByEllipSize {
}
