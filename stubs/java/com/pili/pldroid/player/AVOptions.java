// Stand-in for the PLDroid live/replay player (com.pili.pldroid.player), a video renderer that is not
// served: it keeps the player state (source, prepared, playing, position) and reports preparation
// on the main thread; no picture is drawn.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> integers = new HashMap<>();

    public void setInteger(String key, int value) {
        integers.put(key, value);
    }

    public int getInteger(String key, int def) {
        Integer v = integers.get(key);
        return v == null ? def : v;
    }
}
