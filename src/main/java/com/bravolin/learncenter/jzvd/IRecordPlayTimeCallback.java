/*
 * Receives a playback duration in milliseconds measured by the video player.
 */
package com.bravolin.learncenter.jzvd;

public interface IRecordPlayTimeCallback {
    void startRecordPlayTime(long playTime);
}
