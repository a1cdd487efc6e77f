/*
 * Adapts MyJzvdStd's two listener interfaces to this class's own pair, whose default methods let a
 * page implement only what it needs. setJzVideoListener stores the page listener and installs a
 * forwarder on the parent. setOnJZoclickLIstener installs a second forwarder that sends back,
 * next-test, progress and state to its own argument, but routes fullscreen and video size to the
 * stored page listener. Because that field is read when each event fires, fullscreen and size
 * reach whichever page listener is current, whatever order the setters were called in.
 */
package com.bravolin.learncenter.jzvd;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player of the single (optional) video course pages: the course player, whose page listener
 * also hears the fullscreen button and the video size (the course player reports those to its
 * click listener).
 */
public class OptionalJzvdStd extends MyJzvdStd {

    /**
     * Read at event time by the click forwarder, not captured when that forwarder is built.
     */
    private JzVideoListener optionalVideoListener;

    public OptionalJzvdStd(Context context) {
        super(context);
    }

    public OptionalJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setJzVideoListener(JzVideoListener listener) {
        optionalVideoListener = listener;
        // Null clears the stored listener and the parent's; the cast selects the parent's listener
        // type.
        if (listener == null) {
            super.setJzVideoListener((MyJzvdStd.JzVideoListener) null);
            return;
        }
        // Forwards each of these six parent callbacks to the same-named method of the page
        // listener captured here.
        super.setJzVideoListener(new MyJzvdStd.JzVideoListener() {
            @Override
            public void nextClick() {
                listener.nextClick();
            }

            @Override
            public void replayVideo() {
                listener.replayVideo();
            }

            @Override
            public void continueStudy() {
                listener.continueStudy();
            }

            @Override
            public void backClick() {
                listener.backClick();
            }

            @Override
            public void pausePlay() {
                listener.pausePlay();
            }

            @Override
            public void continuePlay() {
                listener.continuePlay();
            }
        });
    }

    public void setOnJZoclickLIstener(onJZoclickLIstener l) {
        // With no click forwarder installed, the stored page listener stops receiving fullscreen
        // and size events, though it stays stored.
        if (l == null) {
            super.setOnJZoclickLIstener((MyJzvdStd.onJZoclickLIstener) null);
            return;
        }
        super.setOnJZoclickLIstener(new MyJzvdStd.onJZoclickLIstener() {
            @Override
            public void backClick() {
                l.backClick();
            }

            @Override
            public void clkFullScreen() {
                // The event is dropped when no page listener is set, since the click listener may
                // be installed first or alone.
                if (optionalVideoListener != null) optionalVideoListener.clkFullScreen();
            }

            @Override
            public void getVideoSize(int videoW, int videoH) {
                // A 1280×720 video arrives as videoW 1280 and videoH 720 and is passed on
                // unchanged.
                if (optionalVideoListener != null) optionalVideoListener.getVideoSize(videoW, videoH);
            }

            @Override
            public void nextTestClick() {
                l.nextTestClick();
            }

            @Override
            public void onProgress(int progress, long current, long duration) {
                l.onProgress(progress, current, duration);
            }

            @Override
            public void onState(int state) {
                l.onState(state);
            }
        });
    }

    /**
     * Every method has an empty default, so a page overrides only the events it handles.
     */
    public interface JzVideoListener {
        default void clkFullScreen() {
        }

        default void getVideoSize(int width, int height) {
        }

        default void nextClick() {
        }

        default void replayVideo() {
        }

        default void continueStudy() {
        }

        default void backClick() {
        }

        default void pausePlay() {
        }

        default void continuePlay() {
        }
    }

    /**
     * Only onProgress and onState must be implemented; back and next-test are optional.
     */
    public interface onJZoclickLIstener {
        default void backClick() {
        }

        default void nextTestClick() {
        }

        void onProgress(int progress, long current, long duration);

        void onState(int state);
    }
}
