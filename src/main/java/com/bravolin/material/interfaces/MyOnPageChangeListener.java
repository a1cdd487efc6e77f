package com.bravolin.material.interfaces;

public class MyOnPageChangeListener {
}
