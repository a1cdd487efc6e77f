/*
 * Plays voice messages through one static MediaPlayer. playSound releases the previous player,
 * builds a new one and prepares the path asynchronously. Playback starts in the prepared callback,
 * which sets isStart and calls onStart. Completion and errors both clear isStart and call the
 * caller's completion listener, so the caller sees one end signal either way.
 */
package com.selmeria.chatlibrary.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * Plays one voice message at a time (a local recording or its URL).
 */
public class MediaManager {
    private static MediaPlayer mMediaPlayer;
    /**
     * True only between the prepared callback and the end, reset or release of playback.
     */
    private static boolean isStart;

    /** Told when playback has begun (the speaker animation starts then). */
    public interface OnStartListener {
        void onStart();
    }

    public static void playSound(Context context, String path, MediaPlayer.OnCompletionListener onCompletion,
                                 OnStartListener onStart) {
        // Stopping and freeing the previous player first keeps two voices from playing at once.
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        mMediaPlayer.setOnCompletionListener(mp -> {
            isStart = false;
            if (onCompletion != null) {
                onCompletion.onCompletion(mp);
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener; the caller is told through onCompletion here instead.
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            isStart = false;
            mp.reset();
            if (onCompletion != null) {
                onCompletion.onCompletion(mp);
            }
            return true;
        });
        mMediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            isStart = true;
            if (onStart != null) {
                onStart.onStart();
            }
        });
        try {
            // Accepts either a local file path or a URL.
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // When the source cannot be set or prepared, the player is freed and neither listener
            // is called.
            e.printStackTrace();
            release();
        }
    }

    /** Stops what plays and keeps the player for the next sound. */
    public static void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
        isStart = false;
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isStart = false;
    }

    public static boolean isStart() {
        return isStart;
    }
}
