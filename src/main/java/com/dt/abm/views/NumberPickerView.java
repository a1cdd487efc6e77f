package com.dt.abm.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

/**
 * A wheel of values (hours, minutes, the Weex picker's labels): the platform NumberPicker inside, with
 * a listener that is handed this view, and a switch for the selection dividers.
 */
public class NumberPickerView extends FrameLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private final NumberPicker mPicker;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicker = new NumberPicker(context);
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(mPicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        mPicker.setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onValueChange(NumberPickerView.this, oldVal, newVal));
    }

    /** the labels shown, one per value 0..length-1 */
    public void setDisplayedValues(String[] displayedValues) {
        // the values must fit the current range while they are replaced
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        if (displayedValues != null && displayedValues.length > 0) {
            mPicker.setMaxValue(displayedValues.length - 1);
        }
        mPicker.setDisplayedValues(displayedValues);
    }

    public void setMinValue(int minValue) {
        mPicker.setMinValue(minValue);
    }

    public void setMaxValue(int maxValue) {
        mPicker.setMaxValue(maxValue);
    }

    public void setValue(int value) {
        mPicker.setValue(value);
    }

    public int getValue() {
        return mPicker.getValue();
    }

    public void setWrapSelectorWheel(boolean wrap) {
        mPicker.setWrapSelectorWheel(wrap);
    }

    public void setShowDivider(boolean showDivider) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mPicker.setSelectionDividerHeight(showDivider ? Math.max(1, (int) getResources().getDisplayMetrics().density) : 0);
        }
    }
}
