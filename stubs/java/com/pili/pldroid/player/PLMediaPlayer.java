// Stand-in for the PLDroid live/replay player (com.pili.pldroid.player), a video renderer that is not
// served: it keeps the player state (source, prepared, playing, position) and reports preparation
// on the main thread; no picture is drawn.
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

public class PLMediaPlayer {
    /** Error code for an unplayable source (no data source set). */
    public static final int ERROR_CODE_OPEN_FAILED = -2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private long position;
    private long playStartedAt;
    private PLOnPreparedListener onPrepared;
    private PLOnErrorListener onError;

    public PLMediaPlayer(Context context, AVOptions options) {
        if (options != null) {
            position = options.getInteger("start-position", 0);
        }
    }

    /** declared as the player's own: the caller catches an unreadable source */
    public void setDataSource(String path) throws java.io.IOException {
        this.dataSource = path;
        this.prepared = false;
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setLooping(boolean looping) {
    }

    public void setWakeMode(Context context, int mode) {
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        this.onPrepared = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        this.onError = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
    }

    /** Reports onPrepared (or onError without a source) on the main thread. */
    public void prepareAsync() {
        main.post(() -> {
            if (released) {
                return;
            }
            if (dataSource == null || dataSource.isEmpty()) {
                if (onError != null) {
                    onError.onError(ERROR_CODE_OPEN_FAILED);
                }
                return;
            }
            prepared = true;
            if (onPrepared != null) {
                onPrepared.onPrepared(0);
            }
        });
    }

    public void start() {
        if (prepared && !playing) {
            playing = true;
            playStartedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void release() {
        stop();
        released = true;
    }

    public void seekTo(long msec) {
        position = Math.max(0, msec);
        if (playing) {
            playStartedAt = SystemClock.uptimeMillis();
        }
    }

    public long getCurrentPosition() {
        return playing ? position + (SystemClock.uptimeMillis() - playStartedAt) : position;
    }

    /** The stand-in does not read the stream, so the length is unknown (0, like a live stream). */
    public long getDuration() {
        return 0;
    }
}
