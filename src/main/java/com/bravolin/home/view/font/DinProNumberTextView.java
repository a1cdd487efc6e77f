/*
 * A text view that applies the dinpro_number.ttf asset typeface from FontCache in each of its
 * constructors, and keeps its inherited typeface when that asset cannot be loaded.
 */
package com.bravolin.home.view.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * dinpro 字体 TextView
 *
 */
public class DinProNumberTextView extends AppCompatTextView {

    public DinProNumberTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public DinProNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public DinProNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        Typeface customFont = FontCache.getTypeface("dinpro_number.ttf", context);
        // A null result means the font failed to load, so the typeface set by the superclass stays
        // in place.
        if (customFont != null) {
            setTypeface(customFont);
        }
    }
}
