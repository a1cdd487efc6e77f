/*
 * Holds a single centered white text view as the hint. Its text is set from outside through
 * setTouchText; nothing in this class chooses the text.
 */
package com.dalverix.txcvideo.module.record;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The hint above the record button telling what a touch does ("轻触拍照，按住摄影" ...).
 */
public class RecordModeView extends FrameLayout {
    private final TextView mTouchText;

    public RecordModeView(Context context) {
        this(context, null);
    }

    public RecordModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchText = new TextView(context);
        mTouchText.setTextColor(Color.WHITE);
        mTouchText.setGravity(Gravity.CENTER);
        // Wrapped and centered in the frame, so the hint stays centered above the button whatever
        // its length.
        addView(mTouchText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTouchText(String text) {
        mTouchText.setText(text);
    }
}
