package com.bravolin.material.ui.view;

public class ZdyLinearLayoutManager {
}
