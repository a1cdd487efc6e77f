package com.bravolin.material.thridlib.jzvd;

public class JZMediaSystemAssertFolder {
}
