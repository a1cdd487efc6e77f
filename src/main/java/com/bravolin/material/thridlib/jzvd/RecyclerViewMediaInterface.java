package com.bravolin.material.thridlib.jzvd;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The media engine of the videos played inside material lists: the library's MediaPlayer engine.
 */
public class RecyclerViewMediaInterface extends JZMediaSystem {
    public RecyclerViewMediaInterface(Jzvd jzvd) {
        super(jzvd);
    }
}
