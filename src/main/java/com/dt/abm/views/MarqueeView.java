/*
 * A ViewFlipper that turns a list of strings into one single-line TextView child per string and
 * flips through them every 3 s. Each new line slides up from below while the old one leaves
 * upward. Style settings are kept in fields for lines built later and are also pushed to the
 * current children. Clicks and line changes reach one optional listener along with the child's
 * position.
 */
package com.dt.abm.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical text ticker: shows the lines of startWithList one after the other (3 s each); the
 * listener hears which line was clicked and each change of line.
 */
public class MarqueeView extends ViewFlipper {

    public interface OnMarqueeViewListener {
        /**
         * position is the line's index in the list passed to startWithList.
         */
        void onItemClick(int position, TextView view);

        /**
         * Called after the flipper has advanced, with the index now shown; it wraps from the last
         * line back to 0.
         */
        void onItemChange(int position);
    }

    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private final List<String> mTexts = new ArrayList<>();
    private OnMarqueeViewListener mListener;
    private float mTextSizeSp = 14f;
    private int mTextColor = 0xFF333333;
    private Typeface mTypeface;
    /** 0 left, 1 center, 2 right */
    private int mGravity = 0;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // The incoming line starts one own height below (y 1) and slides to 0. The outgoing line
        // slides from 0 to one height above (y -1). Each slide takes 500 ms.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setOnMarqueeViewListener(OnMarqueeViewListener listener) {
        mListener = listener;
    }

    public void setTextSize(float sp) {
        mTextSizeSp = sp;
        // The casts hold because startWithList adds only TextViews as children.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    public void setTextColor(int color) {
        mTextColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(typeface);
        }
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    /** 0 left, 1 center, 2 right */
    public void setGravity(int gravity) {
        mGravity = gravity;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setGravity(textGravity());
        }
    }

    private int textGravity() {
        // Any value other than 1 or 2 falls back to left alignment.
        switch (mGravity) {
            case 1:
                return Gravity.CENTER;
            case 2:
                return Gravity.END | Gravity.CENTER_VERTICAL;
            default:
                return Gravity.START | Gravity.CENTER_VERTICAL;
        }
    }

    /** shows texts from the first one, flipping when there is more than one */
    public void startWithList(List<String> texts) {
        // Old lines and any running flip are cleared first, so a null or empty list leaves the
        // ticker blank and still.
        stopFlipping();
        removeAllViews();
        clearAnimation();
        mTexts.clear();
        if (texts == null || texts.isEmpty()) {
            return;
        }
        mTexts.addAll(texts);
        for (int i = 0; i < mTexts.size(); i++) {
            // Each click listener captures its own index.
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(mTexts.get(i));
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp);
            tv.setTextColor(mTextColor);
            if (mTypeface != null) {
                tv.setTypeface(mTypeface);
            }
            tv.setGravity(textGravity());
            tv.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(position, (TextView) v);
                }
            });
            addView(tv);
        }
        // A single line is shown without flipping.
        if (mTexts.size() > 1) {
            startFlipping();
        }
    }

    @Override
    public void showNext() {
        // ViewFlipper's timer calls showNext on every flip, so this override reports automatic
        // changes as well as manual ones.
        super.showNext();
        if (mListener != null) {
            mListener.onItemChange(getDisplayedChild());
        }
    }
}
