package com.dalverix.txcvideo.module.record.interfaces;

/**
 * The record button: a tap takes a photo, holding records (start), letting go pauses.
 */
public interface IRecordButton {

    void setOnRecordButtonListener(OnRecordButtonListener listener);

    interface OnRecordButtonListener {
        void onRecordStart();

        void onRecordPause();

        void onTakePhoto();
    }
}
