/*
 * Collects up to six characters in an EditText whose text is transparent and whose cursor is
 * hidden, then paints its own boxes and dots from the text length. Every text change redraws the
 * view. When the length reaches exactly six and a listener is set, onTextChanged reports to it,
 * choosing between inputFinished, onEqual and onDifference by whether a compare password was
 * given. The two setComparePassword overloads set the listener and that password together.
 */
package com.dt.abm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A 6-digit payment password field drawn as six boxes with a dot per digit typed. The listener hears
 * the password once all six are in; with a password to compare (setComparePassword(psd, ...)) it hears
 * whether they are equal.
 */
public class PayPsdInputView extends AppCompatEditText {

    public interface onPasswordListener {
        void onDifference(String oldPsd, String newPsd);

        void onEqual(String psd);

        void inputFinished(String inputPsd);
    }

    private static final int MAX_COUNT = 6;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onPasswordListener mListener;
    private String mComparePassword;

    public PayPsdInputView(Context context) {
        this(context, null);
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The length filter caps the text at MAX_COUNT, so the exact-six check in onTextChanged
        // marks completion and onDraw never has more than six dots to draw.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        setCursorVisible(false);
        // The text is made transparent; onDraw paints the boxes and dots in its place.
        setTextColor(Color.TRANSPARENT);
        setBackground(null);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.parseColor("#CCCCCC"));
        mBorderPaint.setStrokeWidth(2);
        mDotPaint.setColor(Color.BLACK);
    }

    /**
     * This overload keeps any compare password set earlier; only the listener changes.
     */
    public void setComparePassword(onPasswordListener listener) {
        mListener = listener;
    }

    public void setComparePassword(String psd, onPasswordListener listener) {
        mComparePassword = psd;
        mListener = listener;
    }

    /** empties the field */
    public void cleanPsd() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // Nothing is reported below six characters, so deleting a digit after completion and
        // typing it again reports a second time.
        if (text == null || text.length() != MAX_COUNT || mListener == null) {
            return;
        }
        String psd = text.toString();
        // A null compare password means plain entry and inputFinished gets the text; otherwise
        // onDifference receives the expected password first and the typed one second.
        if (mComparePassword == null) {
            mListener.inputFinished(psd);
        } else if (mComparePassword.equals(psd)) {
            mListener.onEqual(psd);
        } else {
            mListener.onDifference(mComparePassword, psd);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each box takes a sixth of the width: a 600 px wide view gives 100 px cells, box 0 spans
        // x 1..99 and box 1 spans 101..199, and the 1 px insets leave a gap between neighbours.
        float cell = getWidth() / (float) MAX_COUNT;
        float height = getHeight();
        for (int i = 0; i < MAX_COUNT; i++) {
            canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, height - 1, mBorderPaint);
        }
        int count = getText() == null ? 0 : getText().length();
        // The dot radius is an eighth of the smaller of cell width and height: with 100 px cells
        // and an 80 px height it is 10 px, centred in each filled cell.
        float radius = Math.min(cell, height) / 8f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(i * cell + cell / 2f, height / 2f, radius, mDotPaint);
        }
    }
}
