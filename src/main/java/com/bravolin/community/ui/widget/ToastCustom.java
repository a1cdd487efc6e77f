package com.bravolin.community.ui.widget;

public class ToastCustom {
}
