/*
 * Combines an EditText with a separate hint view and a button frame, all set up from styled
 * attributes when the view is constructed. The text watcher added in initListener and the focus
 * listener work together to keep two rules: the hint shows only while the text is empty, and the
 * button shows only while the field has focus and holds text. Clicks on the button frame go to an
 * optional OnButtonClickListener, which receives the widget itself. Most remaining public methods
 * pass straight through to the inner EditText.
 */
package com.dalverix.library.framework.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverix.library.framework.R;

public class ImageEditText extends FrameLayout {
    /**
     * Holds the button image. The visibility of this frame is what gets toggled, not that of mBtn,
     * and clicks on this frame are what reach onButtonClickListener.
     */
    private View frame_menu;
    /**
     * A separate hint view shown while the text is empty; it is distinct from the EditText's
     * built-in hint.
     */
    private TextView mHint;
    private EditText mEditText;
    private ImageView mBtn;
    private OnButtonClickListener onButtonClickListener;

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public ImageEditText(Context context) {
        this(context, null);
    }

    public ImageEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.module_framework_app_image_edit, this, true);
        mBtn = rootView.findViewById(R.id.iv_btn);
        mEditText = rootView.findViewById(R.id.edit);
        mHint = rootView.findViewById(R.id.hint);
        frame_menu = rootView.findViewById(R.id.frame_menu);
        // Added before the text attribute is applied below, so that text passes through the
        // watcher and hides mHint during construction.
        initListener();
        // Only attrs is passed here, so the defStyleAttr given to the constructor does not affect
        // these values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.module_framework_clear_edit);
        // The fallback 14 is taken as raw pixels, not sp, because getDimensionPixelSize returns
        // its default unchanged; with no attribute set, both sizes are 14 px.
        int hintTextSize = typedArray.getDimensionPixelSize(R.styleable.module_framework_clear_edit_module_framework_hintSize, 14);
        int textSize = typedArray.getDimensionPixelSize(R.styleable.module_framework_clear_edit_module_framework_textSize, 14);
        int buttonWidth = typedArray.getDimensionPixelSize(R.styleable.module_framework_clear_edit_module_framework_buttonWidth, -1);
        int space = typedArray.getDimensionPixelSize(R.styleable.module_framework_clear_edit_module_framework_space, -1);

        int resId = typedArray.getResourceId(R.styleable.module_framework_clear_edit_module_framework_button, -1);
        int textColor = typedArray.getColor(R.styleable.module_framework_clear_edit_module_framework_textColor, -1);
        boolean hasTextColor = typedArray.hasValue(R.styleable.module_framework_clear_edit_module_framework_textColor);
        int hintColor = typedArray.getColor(R.styleable.module_framework_clear_edit_module_framework_hintColor, -1);
        boolean hasHintColor = typedArray.hasValue(R.styleable.module_framework_clear_edit_module_framework_hintColor);
        String hint = typedArray.getString(R.styleable.module_framework_clear_edit_module_framework_hint);
        String text = typedArray.getString(R.styleable.module_framework_clear_edit_module_framework_text);
        String inputType = typedArray.getString(R.styleable.module_framework_clear_edit_module_framework_inputType);
        int maxLength = typedArray.getInt(R.styleable.module_framework_clear_edit_module_framework_maxLength, -1);


        typedArray.recycle();

        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (hasTextColor) {
            mEditText.setTextColor(textColor);
        }
        // This sets the colour of the EditText's built-in hint, not mHint; when the attribute is
        // absent the value applied is -1, which is opaque white.
        mEditText.setHintTextColor(hintColor);
        // -1 means no limit was given.
        if (-1 != maxLength) {
            setMaxLength(maxLength);
        }

        if (-1 != space) {
            frame_menu.setPadding(space, 0, 0, 0);
        }

        if (buttonWidth != -1) {
            ViewGroup.LayoutParams layoutParams = mBtn.getLayoutParams();
            if (layoutParams == null) {
                // LayoutParams here resolves to FrameLayout's nested class. Only the width is
                // overridden; when the button had no params, the height wraps content.
                layoutParams = new LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = buttonWidth;
            mBtn.setLayoutParams(layoutParams);
        }

        if (-1 != resId) {
            mBtn.setImageResource(resId);
        }

        mHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
        if (hasHintColor) {
            mHint.setTextColor(hintColor);
        }

        if (!TextUtils.isEmpty(hint)) {
            mHint.setText(hint);
        }

        // Only "number" and "password" are recognised, and any other value keeps the input type
        // from the layout. Password combines the text class with the password variation, since a
        // variation has no effect without a class.
        if (!TextUtils.isEmpty(inputType)) {
            switch (inputType) {
                case "number":
                    mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case "password":
                    mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    break;
            }
        }

        if (!TextUtils.isEmpty(text)) {
            mEditText.setText(text);
        }

        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus with empty text, the button becomes INVISIBLE (keeping its
                // space) and the hint shows; with text, the button shows and the hint hides.
                // Losing focus hides only the button and leaves the hint as it was.
                if (hasFocus) {
                    if (TextUtils.isEmpty(mEditText.getText())) {
                        frame_menu.setVisibility(INVISIBLE);
                        mHint.setVisibility(VISIBLE);
                    } else {
                        frame_menu.setVisibility(VISIBLE);
                        mHint.setVisibility(GONE);
                    }
                } else {
                    frame_menu.setVisibility(INVISIBLE);
                }
            }
        });

        frame_menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onButtonClickListener) {
                    // The listener receives the whole ImageEditText, not the frame that was
                    // clicked.
                    onButtonClickListener.onClick(ImageEditText.this);
                }
            }
        });
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    /**
     * Replaces every existing filter with a single LengthFilter, so any other InputFilter on the
     * EditText is dropped.
     */
    public void setMaxLength(int maxLength) {
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setButton(int resId) {
        mBtn.setImageResource(resId);
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Runs through the watcher added in initListener, so the hint and button update just as they
     * do for typed input.
     */
    public void setText(String text) {
        mEditText.setText(text);
    }

    public void append(String text) {
        mEditText.append(text);
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    /**
     * Adds nothing to OnClickListener; subclasses implement onClick(View) and receive this widget
     * as the argument.
     */
    public static abstract class OnButtonClickListener implements OnClickListener {

    }


    private void initListener() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // hasFocus() is true when this frame or a child such as the EditText has focus, so
                // the button follows the text only while the field is being edited, whereas the
                // hint follows it at all times.
                if (hasFocus()) {
                    if (TextUtils.isEmpty(s)) {
                        frame_menu.setVisibility(INVISIBLE);
                    } else {
                        frame_menu.setVisibility(VISIBLE);
                    }
                }
                if (TextUtils.isEmpty(s)) {
                    mHint.setVisibility(VISIBLE);
                } else {
                    mHint.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
