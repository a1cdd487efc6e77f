/*
 * Extends the JzvdStd video player to time each stretch of playback and pass its length to a
 * registered callback. The start time is taken when the player first enters the playing state.
 * Pause, error, completion, auto-completion or a manual call ends the stretch, reports it if it
 * lasted longer than one second, and clears the start time for the next stretch.
 */
package com.bravolin.learncenter.jzvd;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class RecordPlayTimeVideoPlayer extends JzvdStd {

    private IRecordPlayTimeCallback iRecordPlayTimeCallback;
    /**
     * Zero means no stretch is being timed; otherwise it holds the wall-clock millisecond time
     * when playing began.
     */
    private long startTime = 0l;

    public RecordPlayTimeVideoPlayer(Context context) {
        super(context);
    }

    public RecordPlayTimeVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordPlayTimeCallback(IRecordPlayTimeCallback iRecordPlayTimeCallback){
        startTime = 0l;
        this.iRecordPlayTimeCallback = iRecordPlayTimeCallback;
    }


    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (startTime == 0){
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        recordPayTime();
    }

    /**
     * For example, playing from 10,000 ms to 10,800 ms gives 800 and is dropped, while 10,000 to
     * 12,500 reports 2,500; in both cases the start time is cleared.
     */
    private void recordPayTime(){
        if (iRecordPlayTimeCallback != null && startTime > 0){
            long recordTime = System.currentTimeMillis() - startTime;
            if (recordTime > 1000){
                iRecordPlayTimeCallback.startRecordPlayTime(recordTime);
            }
        }
        startTime = 0l;
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        recordPayTime();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        recordPayTime();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        recordPayTime();
    }

    public void manualReport() {
        recordPayTime();
    }
}
