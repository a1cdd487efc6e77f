package com.bravolin.material.ui.view.refresh;

public class AbmClassicsAbstract {
}
