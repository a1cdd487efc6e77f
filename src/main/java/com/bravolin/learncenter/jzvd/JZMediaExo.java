package com.bravolin.learncenter.jzvd;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The course players' media engine. The ExoPlayer engine it was built on is not served here, so
 * it plays through the player library's MediaPlayer engine.
 */
public class JZMediaExo extends JZMediaSystem {
    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
