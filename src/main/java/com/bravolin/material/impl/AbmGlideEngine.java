package com.bravolin.material.impl;

public class AbmGlideEngine {
}
