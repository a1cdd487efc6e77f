/*
 * One-shot layout listener that truncates a TextView to mMaxLines lines. It cuts three characters
 * before the end of the last kept line and appends an ellipsis.
 */
package com.bravolin.material.ui.view;

import android.text.Layout;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Once the TextView is laid out, cuts its text to maxLines lines ending in "..." and then stops
 * listening.
 */
public class OnGlobalLayoutListenerByEllipSize implements ViewTreeObserver.OnGlobalLayoutListener {
    private final TextView mTextView;
    private final int mMaxLines;

    public OnGlobalLayoutListenerByEllipSize(TextView textView, int maxLines) {
        mTextView = textView;
        mMaxLines = maxLines;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so the relayout caused by setText does not trigger another cut.
        mTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Layout layout = mTextView.getLayout();
        if (layout == null || layout.getLineCount() <= mMaxLines) {
            return;
        }
        CharSequence text = mTextView.getText();
        int end = layout.getLineEnd(mMaxLines - 1);
        // Three characters make room for the dots: a line end of 40 keeps characters 0 to 36. The
        // cut is floored at 0.
        int cut = Math.max(0, end - 3);
        mTextView.setText(text.subSequence(0, cut) + "...");
    }
}
