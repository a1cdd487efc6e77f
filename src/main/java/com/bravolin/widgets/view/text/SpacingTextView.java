/*
 * Fakes letter spacing by rebuilding the text the view displays. setText stores the given text in
 * mOriginalText. applySpacing then puts a no-break space between each pair of characters and
 * scales each space's width with a ScaleXSpan. getLetterSpacing returns the stored value rather
 * than the platform's. setLetterSpacing reapplies spacing to the stored text.
 */
package com.bravolin.widgets.view.text;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose letter spacing is extra room between the characters, made of a no-break space
 * scaled by the spacing, so the text can be spread to a given width.
 */
public class SpacingTextView extends AppCompatTextView {
    private float mSpacing = 0f;
    private CharSequence mOriginalText = "";

    public SpacingTextView(Context context) {
        this(context, null);
    }

    public SpacingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers run after super, so text set while the base class was being built was
        // reset to ""; this reads it back from the view.
        mOriginalText = super.getText();
    }

    @Override
    public float getLetterSpacing() {
        return mSpacing;
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        mSpacing = letterSpacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text is stored as "" so applySpacing can always read its length.
        mOriginalText = text == null ? "" : text;
        applySpacing(type);
    }

    private void applySpacing() {
        applySpacing(BufferType.SPANNABLE);
    }

    private void applySpacing(BufferType type) {
        // mOriginalText is still null if this runs from the base constructor before any setText
        // has stored a value.
        if (mOriginalText == null) {
            return;
        }
        // Zero spacing or a single character needs no gaps, so the text is set as given, with its
        // spans and buffer type.
        if (mSpacing == 0f || mOriginalText.length() < 2) {
            super.setText(mOriginalText, type);
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mOriginalText.length(); i++) {
            // Only characters are copied, so spans on the original text don't carry over into the
            // spaced version.
            builder.append(mOriginalText.charAt(i));
            if (i + 1 < mOriginalText.length()) {
                builder.append('\u00A0');
            }
        }
        SpannableString spannable = new SpannableString(builder.toString());
        // Example: spacing 0.5 scales each space to 0.15 of its width, spacing 9 gives a full
        // space, and anything at or below -1 gives 0.
        float scale = Math.max((mSpacing + 1f) / 10f, 0f);
        // The spaces sit at odd indexes: "abc" becomes a, space, b, space, c, with the spaces at 1
        // and 3.
        for (int i = 1; i < builder.length(); i += 2) {
            spannable.setSpan(new ScaleXSpan(scale), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(spannable, BufferType.SPANNABLE);
    }
}
