/*
 * An image view that, once a listener is set, passes every touch event to it and consumes the
 * event. The view's own click and long-press handling then no longer runs. Without a listener it
 * behaves as a plain image view.
 */
package com.bravolin.shortvideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The draggable cover thumb: hands every touch on it to its listener, which moves it.
 */
public class ThumbnailImageView extends AppCompatImageView {

    public interface OnTouchEventListener {
        void onTouchEvent(MotionEvent event);
    }

    private OnTouchEventListener onTouchEventListener;

    public ThumbnailImageView(Context context) {
        super(context);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchEventListener(OnTouchEventListener listener) {
        this.onTouchEventListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onTouchEventListener != null) {
            onTouchEventListener.onTouchEvent(event);
            // Returning true keeps the gesture's later move and up events coming to this view.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
