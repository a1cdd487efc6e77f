package com.bravolin.community.jzvd;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The media engine of the summary and (on some devices) course videos. The Aliyun player it was
 * built on is not served here, so it plays through the player library's MediaPlayer engine.
 */
public class JZMediaAliyun extends JZMediaSystem {
    public JZMediaAliyun(Jzvd jzvd) {
        super(jzvd);
    }
}
