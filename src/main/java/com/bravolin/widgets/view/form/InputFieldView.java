/*
 * A titled form input field that inflates a plain, password or word-limit layout, chosen by the
 * inputType attribute (0, 1 or 2). One shared flag, editHasFocus, is updated by the focus listener
 * and read by the text watcher, so the clear icon shows only while the field is focused and
 * non-empty. In word-limit mode the watcher also drives a "typed/max" counter. Password mode adds
 * an eye icon that switches between hidden and visible input, and setError recolours the divider
 * and text for the other modes. setForbidden places a touch-consuming overlay over the field.
 */
package com.bravolin.widgets.view.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.widgets.R;
import com.dalverix.library.framework.utils.EmptyUtil;

public class InputFieldView extends FrameLayout implements View.OnClickListener {

    private static final int NORMAL = 0;
    private static final int PASSWORD = 1;
    private static final int WORD_LIMIT = 2;

    private EditText mEdt_content;
    private TextView mTv_title;
    private ImageView mIv_close;
    private TextView mTv_mustFill;
    private View mView_divideLine;

    private TextView mTv_frontPart;
    private TextView mTv_behindPart;

    private int mInputType;
    private int mMaxLength;
    private String mHint;
    /**
     * Starts false, so text set before the field ever gains focus never shows the clear icon.
     */
    private boolean editHasFocus = false;
    private boolean mIsMustFill;

    private View mView_forbidden;
    private ImageView mIv_password;
    private boolean isError = false;

    private boolean isForbidden;

    public InputFieldView(Context context) {
        this(context, null);
    }

    public InputFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeArray(context, attrs);
        // Any inputType value other than 1 or 2 falls through to the base layout.
        if (mInputType == PASSWORD) {
            inflate(context, R.layout.lib_widgets_inputfield_password_layout, this);
        }else if (mInputType == WORD_LIMIT){
            inflate(context, R.layout.lib_widgets_inputfield_wordlimit_layout, this);
        } else {
            inflate(context, R.layout.lib_widgets_inputfield_base_layout, this);
        }
        initView();
    }


    private void initTypeArray(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.lib_widgets_InputFieldView);
        mInputType = array.getInt(R.styleable.lib_widgets_InputFieldView_lib_widgets_inputType, NORMAL);
        // The limit defaults to 500 but is applied only in word-limit mode. The plain and password
        // modes set no length filter.
        mMaxLength = array.getInt(R.styleable.lib_widgets_InputFieldView_lib_widgets_maxLength, 500);
        mHint = array.getString(R.styleable.lib_widgets_InputFieldView_lib_widgets_hint);
        mIsMustFill = array.getBoolean(R.styleable.lib_widgets_InputFieldView_lib_widgets_isMustFill, false);
        array.recycle();
    }


    private void initView() {
        mEdt_content = (EditText) findViewById(R.id.edt_content);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mIv_close = (ImageView) findViewById(R.id.iv_close);
        mTv_mustFill = (TextView) findViewById(R.id.tv_mustFill);
        mView_divideLine = findViewById(R.id.view_divideLine);
        mView_forbidden = findViewById(R.id.view_forbidden);

        // The must-fill marker is hidden outright rather than left to the layout's default
        // visibility.
        if (mIsMustFill) {
            mTv_mustFill.setVisibility(VISIBLE);
        } else {
            mTv_mustFill.setVisibility(GONE);
        }
        mIv_close.setOnClickListener(this);

        if (mInputType == WORD_LIMIT) {
            mTv_frontPart = (TextView) findViewById(R.id.tv_frontPart);
            mTv_behindPart = (TextView) findViewById(R.id.tv_behindPart);

            // A maxLength of 0 or less skips both the filter and the "/max" text, leaving the
            // field uncapped.
            if (mMaxLength > 0) {
                mEdt_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
                mTv_behindPart.setText("/" + mMaxLength);
            }
        } else if (mInputType == PASSWORD) {
            mIv_password = (ImageView) findViewById(R.id.iv_password);

            // The input type is set in code, so the field starts hidden whatever the layout
            // declares. onClick toggles away from and back to this exact value.
            mEdt_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            mIv_password.setOnClickListener(this);
        }

        // 输入框焦点变化监听
        mEdt_content.setOnFocusChangeListener((v, hasFocus) -> {
            editHasFocus = hasFocus;
            // Losing focus always hides the icon, even when text remains; regaining focus with
            // text brings it back.
            if (hasFocus && mEdt_content.getText().length() > 0) {
                if (mIv_close != null) {
                    mIv_close.setVisibility(VISIBLE);
                }
            } else {
                if (mIv_close != null) {
                    mIv_close.setVisibility(GONE);
                }
            }
        });


        mEdt_content.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trim = s.toString();
                int length = 0;
                if (!TextUtils.isEmpty(trim)) {
                    length = s.length();
                }

                if (length > 0) {
                    // Unlike the focus listener, the icon is shown only if the field already has
                    // focus; otherwise text alone would reveal it on an unfocused field.
                    if (mIv_close != null && editHasFocus) {
                        mIv_close.setVisibility(VISIBLE);
                    }
                } else {
                    if (mIv_close != null) {
                        mIv_close.setVisibility(GONE);
                    }
                }

                // The counter views exist only in the word-limit layout; the mode check keeps the
                // other modes off these null fields.
                if (mInputType == WORD_LIMIT) {
                    mTv_frontPart.setText(String.valueOf(length));

                    if (length > 0) {
                        mTv_frontPart.setTextColor(getResources().getColor(R.color.lib_widgets_color_333333));
                    } else {
                        mTv_frontPart.setTextColor(getResources().getColor(R.color.lib_widgets_color_BBBBBB));
                    }
                }
            }


            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            public void afterTextChanged(Editable s) {

            }
        });

        // The hint is applied after the listeners and only when the attribute is present, so the
        // layout's own hint is kept otherwise.
        if (mHint != null) {
            mEdt_content.setHint(mHint);
        }
    }

    public void setTitle(String title) {
        // Null or empty titles, as EmptyUtil.isNotEmpty judges them, are ignored, so the layout's
        // existing title stays.
        if (mTv_title != null && EmptyUtil.isNotEmpty(title)) {
            mTv_title.setText(title);
        }
    }

    public void setError(boolean error) {
        isError = error;

        // Password fields keep their styling: error state is stored but not shown. The text colour
        // changes only when a divider exists.
        if (mInputType != PASSWORD) {
            if (isError) {
                if (mView_divideLine != null) {
                    mView_divideLine.setBackgroundResource(R.color.lib_widgets_color_C52B2A);
                    mEdt_content.setTextColor(getResources().getColor(R.color.lib_widgets_color_C52B2A));
                }
            } else {
                if (mView_divideLine != null) {
                    mView_divideLine.setBackgroundResource(R.color.lib_widgets_color_EBEBEB);
                    mEdt_content.setTextColor(getResources().getColor(R.color.lib_widgets_color_333333));
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_close) {
            mEdt_content.setText("");
        } else if (i == R.id.iv_password) {
            // The cursor position is saved first because setInputType can move the selection. It
            // is restored afterwards so the caret stays where the user left it.
            int index = mEdt_content.getSelectionStart();
            // 145: 可见密码，129: 隐藏密码
            if (mEdt_content.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                mEdt_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mIv_password.setImageResource(R.drawable.lib_widgets_password_show);
            } else {
                mEdt_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mIv_password.setImageResource(R.drawable.lib_widgets_password_hide);
            }
            mEdt_content.setSelection(index);
        }
    }

    public EditText getEditText() {
        return mEdt_content;
    }

    public String getEditTextContent() {
        // Returns "" rather than null if the EditText was never found.
        if (mEdt_content != null) {
            return mEdt_content.getText().toString();
        }
        return "";
    }

    /**
     * 设置是否禁用
     */
    public void setForbidden(boolean forbidden) {
        // The flag is stored even if there is no overlay, so isForbidden reflects the last call
        // either way.
        this.isForbidden = forbidden;
        if (mView_forbidden != null) {
            if (isForbidden) {
                mView_forbidden.setVisibility(VISIBLE);
                // While shown, the overlay consumes every touch, keeping taps and focus away from
                // the EditText below.
                mView_forbidden.setOnTouchListener((v, event) -> true);
            } else {
                mView_forbidden.setVisibility(GONE);
                mView_forbidden.setOnTouchListener((v, event) -> false);
            }
        }
    }

    /**
     * 获取是否禁用
     */
    public boolean isForbidden() {
        return isForbidden;
    }
}
