package com.bravolin.shortvideo.model;

/**
 * Posted on EventBus by the video screens; code 1: the cut of a freshly recorded video was left.
 */
public class ShortVideoEvent {

    public final int code;

    public ShortVideoEvent(int code) {
        this.code = code;
    }
}
