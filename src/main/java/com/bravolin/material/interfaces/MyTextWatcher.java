package com.bravolin.material.interfaces;

public class MyTextWatcher {
}
