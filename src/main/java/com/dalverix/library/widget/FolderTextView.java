/*
 * Keeps the full text in mFullText and rebuilds the shown text whenever the text, the width or the
 * fold state changes. applyFold measures with StaticLayout, then shows the text as is, cuts it to
 * mFoldLine lines ending in an ellipsis and a tappable unfold tail, or shows it whole with a fold
 * tail. Tapping a tail flips mIsFold and runs applyFold again.
 */
package com.dalverix.library.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that folds to a few lines with a clickable "展开" tail, and unfolds (with a "收起" tail)
 * when the tail is tapped.
 */
public class FolderTextView extends AppCompatTextView {

    private static final String ELLIPSIS = "...";

    private int mFoldLine = 2;
    private String mFoldText = "收起";
    private String mUnFoldText = "展开";
    private int mTailTextColor = 0xFF3F7BFF;
    private boolean mCanFoldAgain = true;

    private CharSequence mFullText;
    private boolean mIsFold = true;
    /**
     * Set only around setInner's call, so the setText override passes the built text straight
     * through instead of storing it as new full text.
     */
    private boolean mInnerSet;
    private onClickableSpanListener mListener;

    public FolderTextView(Context context) {
        this(context, null);
    }

    public FolderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without a LinkMovementMethod the ClickableSpan tail would not receive taps; a highlight
        // colour of 0 keeps the tapped tail from being tinted.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(0);
    }

    public void setOnClickableSpanListener(onClickableSpanListener listener) {
        mListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (mInnerSet) {
            super.setText(text, type);
            return;
        }
        mFullText = text == null ? "" : text;
        // Every text set from outside starts folded, whatever state the previous text was in.
        mIsFold = true;
        super.setText(mFullText, type);
        // Folding is posted because the width may still be 0 here; applyFold then returns early,
        // and onSizeChanged queues it again once a width is known.
        post(this::applyFold);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change moves line breaks, so height changes are ignored.
        if (w != oldw) {
            post(this::applyFold);
        }
    }

    private void applyFold() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        TextPaint paint = getPaint();
        // Text that already fits in mFoldLine lines is shown plain with no tail, in either fold
        // state.
        if (makeLayout(mFullText, paint, width).getLineCount() <= mFoldLine) {
            setInner(mFullText);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (mIsFold) {
            String tail = ELLIPSIS + mUnFoldText;
            // Example with mFoldLine 2: getLineEnd(1) gives the offset just past the second line,
            // say 40; the loop then tries 40, 39, 38 and so on characters plus "...展开" until the
            // result lays out in two lines, so the tail takes the place of the last few
            // characters.
            int end = makeLayout(mFullText, paint, width).getLineEnd(mFoldLine - 1);
            while (end > 0) {
                CharSequence candidate = new SpannableStringBuilder(mFullText.subSequence(0, end)).append(tail);
                if (makeLayout(candidate, paint, width).getLineCount() <= mFoldLine) {
                    break;
                }
                end--;
            }
            builder.append(mFullText.subSequence(0, Math.max(end, 0))).append(ELLIPSIS);
            appendTail(builder, mUnFoldText);
        } else {
            builder.append(mFullText);
            // With mCanFoldAgain false the full text gets no tail, so once unfolded it stays
            // unfolded until setText is called again.
            if (mCanFoldAgain) {
                appendTail(builder, mFoldText);
            }
        }
        setInner(builder);
    }

    private void appendTail(SpannableStringBuilder builder, String tail) {
        int start = builder.length();
        builder.append(tail);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mIsFold = !mIsFold;
                if (mListener != null) {
                    mListener.onClickableSpan(mIsFold);
                }
                applyFold();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mTailTextColor);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void setInner(CharSequence text) {
        mInnerSet = true;
        setText(text);
        mInnerSet = false;
    }

    private Layout makeLayout(CharSequence text, TextPaint paint, int width) {
        // The layout copies the view's line spacing and font padding so its line count matches
        // what the TextView itself draws.
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
    }

    /**
     * Told when the tail is tapped; v is true when the text is folded again.
     */
    public interface onClickableSpanListener {
        void onClickableSpan(boolean v);
    }
}
