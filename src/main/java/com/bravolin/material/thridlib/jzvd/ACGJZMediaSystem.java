package com.bravolin.material.thridlib.jzvd;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The media engine of the material player and preview screens: the library's MediaPlayer engine.
 */
public class ACGJZMediaSystem extends JZMediaSystem {
    public ACGJZMediaSystem(Jzvd jzvd) {
        super(jzvd);
    }
}
