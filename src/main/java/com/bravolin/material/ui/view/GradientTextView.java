/*
 * Text view whose glyphs are painted with a horizontal LinearGradient across its width, once at
 * least two colours are set. The shader is rebuilt after every layout and every invalidate, so it
 * follows changes of width.
 */
package com.bravolin.material.ui.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text is painted with a left-to-right gradient of the colours given by
 * setColorList (plain text colour until then).
 */
public class GradientTextView extends AppCompatTextView {
    private int[] mColors;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorList(int[] colors) {
        // Only stores the array; it takes effect at the next layout or invalidate.
        mColors = colors;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyShader();
    }

    @Override
    public void invalidate() {
        applyShader();
        super.invalidate();
    }

    private void applyShader() {
        if (mColors == null || mColors.length < 2 || getPaint() == null) {
            return;
        }
        // The width is floored at 1 so that a view not yet measured still gets a valid gradient.
        getPaint().setShader(new LinearGradient(0, 0, Math.max(1, getWidth()), 0, mColors, null,
                Shader.TileMode.CLAMP));
    }
}
