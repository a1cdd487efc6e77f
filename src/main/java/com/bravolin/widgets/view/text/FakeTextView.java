/*
 * Shows its text with simulated bold by switching fake-bold on the view's own paint just before
 * each draw pass.
 */
package com.bravolin.widgets.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FakeTextView extends AppCompatTextView {

    public FakeTextView(Context context) {
        this(context, null);
    }

    public FakeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FakeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Because the flag is set here, it is in place whenever the superclass draws, whatever the
        // paint held before.
        TextPaint textPaint = this.getPaint();
        if(textPaint != null)
            textPaint.setFakeBoldText(true);
        super.onDraw(canvas);
    }
}
