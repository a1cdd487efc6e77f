/*
 * Centered button whose enabled state and background always change together through isCanClick; it
 * starts disabled.
 */
package com.bravolin.user.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.bravolin.user.R;

public class CommonButton extends AppCompatButton {
    public CommonButton(Context context) {
        this(context, null);
    }

    public CommonButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starting disabled means callers must enable it explicitly once input is valid.
        isCanClick(false);
        setGravity(Gravity.CENTER);
    }

    /**
     * Enabled uses the clickable drawable; disabled uses the default drawable.
     */
    public void isCanClick(boolean isCanClick) {
        setEnabled(isCanClick);
        setBackgroundResource(!isCanClick ? R.drawable.module_user_default_button : R.drawable.module_user_clickable_button);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
    }
}
