/*
 * Plays a video bundled in the app's assets through the JZ player's system engine. prepare
 * releases the engine first, then starts a fresh background handler thread and a main-thread
 * handler. It builds and configures a MediaPlayer on that thread, so opening the file and
 * preparing it stay off the UI thread. The data source's current url is opened as an asset
 * descriptor. The prepared, completion, error and other player callbacks all come back to listener
 * methods this class inherits from JZMediaSystem.
 */
package com.bravolin.sharedialog.jzvd;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * Media engine of the auto-share guide video: plays a file shipped in the app's assets (the data
 * source's url is the asset name, e.g. "autoshare.mp4") instead of a network address.
 */
public class JZMediaAutoShareAssets extends JZMediaSystem {

    public JZMediaAutoShareAssets(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        release();
        mMediaHandlerThread = new HandlerThread("JZVD-assets");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        handler = new Handler();
        // Everything in this block runs on the new background thread. A failure such as a missing
        // asset is only printed here.
        mMediaHandler.post(() -> {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setLooping(jzvd.jzDataSource.looping);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setOnSeekCompleteListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnInfoListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                // String.valueOf turns a null url into the name "null" instead of throwing at this
                // step.
                String assetName = String.valueOf(jzvd.jzDataSource.getCurrentUrl());
                // openFd needs the asset stored uncompressed in the package; a compressed or
                // missing asset throws and ends in the catch below.
                AssetFileDescriptor afd = jzvd.getContext().getAssets().openFd(assetName);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // setDataSource has already taken the offset and length it needs, so the
                // descriptor is closed right away.
                afd.close();
                mediaPlayer.prepareAsync();
                // Attaches the texture kept in SAVED_SURFACE, if there is one, so an existing
                // surface shows the video.
                if (SAVED_SURFACE != null) {
                    mediaPlayer.setSurface(new Surface(SAVED_SURFACE));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
