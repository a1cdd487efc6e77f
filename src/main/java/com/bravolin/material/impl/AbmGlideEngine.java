package com.bravolin.material.impl;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image engine handed to the picker (Matisse); the picker stand-in uses the system picker and
 * needs no image loading of its own.
 */
public class AbmGlideEngine implements ImageEngine {
}
