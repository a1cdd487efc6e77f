package com.bravolin.material.ui.view.flowlayout;

public class ZFlowLayout {
}
