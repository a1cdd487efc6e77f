// Stand-in for the PLDroid live/replay player (com.pili.pldroid.player), a video renderer that is not
// served: it keeps the player state (source, prepared, playing, position) and reports preparation
// on the main thread; no picture is drawn.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
