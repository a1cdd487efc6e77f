package com.bravolin.material.ui.view.newguidelines;

public class GuidePageUtils {
}
