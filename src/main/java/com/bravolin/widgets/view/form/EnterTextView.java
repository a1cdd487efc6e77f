/*
 * A multi-line or single-line text entry box that picks one of three layouts from its XML
 * attributes, then wires the inflated EditText with a length limit, hint, background and height
 * bounds. In the non-base layouts a text watcher keeps a "typed/max" counter and the clear icon in
 * step with the text. A touch listener lets the field scroll inside a scrolling parent, and
 * setForbidden lays a touch-eating overlay over the field. The constructor must read the
 * attributes before inflating, because the chosen layout decides which child views initView can
 * find.
 */
package com.bravolin.widgets.view.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.widgets.R;

public class EnterTextView extends FrameLayout implements View.OnClickListener {

    private EditText mEdt_content;
    private ImageView mIv_close;
    private View mView_forbidden;
    private TextView mTv_frontPart;
    private TextView mTv_behindPart;

    private boolean mBaseStyle;
    private boolean mSingLine;
    private int mMaxLength;
    private Drawable mBackground;
    private String mHint;
    private int maxHeight;
    private int minHeight;

    private boolean isForbidden;

    public EnterTextView(Context context) {
        this(context, null);
    }

    public EnterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Layout choice: base_style defaults to true, so the single-line layout is used only when
     * base_style is false and singleLine is true; with both false, the counter layout is used.
     */
    public EnterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeArray(context, attrs);
        if (mBaseStyle) {
            inflate(context, R.layout.lib_widgets_entertext_base_layout, this);
        } else if (mSingLine) {
            inflate(context, R.layout.lib_widgets_entertext_singline_layout, this);
        } else {
            inflate(context, R.layout.lib_widgets_entertext_layout, this);
        }
        initView(context);
    }


    private void initTypeArray(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.lib_widgets_EnterTextView);
        mBaseStyle = array.getBoolean(R.styleable.lib_widgets_EnterTextView_lib_widgets_base_style, true);
        mSingLine = array.getBoolean(R.styleable.lib_widgets_EnterTextView_lib_widgets_singleLine, false);
        // With no maxLength attribute the input is capped at 500 characters, and the counter shows
        // "/500".
        mMaxLength = array.getInt(R.styleable.lib_widgets_EnterTextView_lib_widgets_maxLength, 500);
        mBackground = array.getDrawable(R.styleable.lib_widgets_EnterTextView_lib_widgets_background);
        mHint = array.getString(R.styleable.lib_widgets_EnterTextView_lib_widgets_hint);
        // Both heights default to 0, which initView treats as "leave the EditText's own bound
        // unchanged".
        minHeight = array.getDimensionPixelSize(R.styleable.lib_widgets_EnterTextView_lib_widgets_minHeight, 0);
        maxHeight = array.getDimensionPixelSize(R.styleable.lib_widgets_EnterTextView_lib_widgets_maxHeight, 0);
        array.recycle();
    }

    private void initView(Context context) {
        View view = findViewById(R.id.enter_base);
        mEdt_content = (EditText) findViewById(R.id.edt_content);
        mView_forbidden = findViewById(R.id.view_forbidden);
        // The clear icon is looked up only in single-line mode; otherwise mIv_close stays null,
        // and the watcher checks for that.
        if (mSingLine) {
            mIv_close = (ImageView) findViewById(R.id.iv_close);
            mIv_close.setOnClickListener(this);
        }


        if (minHeight > 0) {
            mEdt_content.setMinHeight(minHeight);
        }

        if (maxHeight > 0) {
            mEdt_content.setMaxHeight(maxHeight);
        }

        if (mHint != null) {
            mEdt_content.setHint(mHint);
        }

        if (mBackground != null) {
            view.setBackground(mBackground);
        }

        mEdt_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});

        // Only the non-base layouts have the counter views, so the watcher is attached only there;
        // in base style nothing updates on typing.
        if (!mBaseStyle) {
            mTv_frontPart = (TextView) findViewById(R.id.tv_frontPart);
            mTv_behindPart = (TextView) findViewById(R.id.tv_behindPart);
            mTv_behindPart.setText("/" + mMaxLength);

            mEdt_content.addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The text is not actually trimmed, so spaces count: "ab " shows 3.
                    String trim = s.toString();
                    int length = 0;
                    if (!TextUtils.isEmpty(trim)) {
                        length = s.length();
                    }
                    if (mSingLine) {
                        if (length > 0) {
                            if (mIv_close != null) {
                                mIv_close.setVisibility(VISIBLE);
                            }
                        } else {
                            if (mIv_close != null) {
                                mIv_close.setVisibility(GONE);
                            }
                        }
                    }


                    mTv_frontPart.setText(String.valueOf(length));

                    if (length > 0) {
                        mTv_frontPart.setTextColor(getResources().getColor(R.color.lib_widgets_color_333333));
                    } else {
                        mTv_frontPart.setTextColor(getResources().getColor(R.color.lib_widgets_color_BBBBBB));
                    }
                }


                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }


                public void afterTextChanged(Editable s) {

                }
            });
        }
        // Returns false so the EditText still handles the touch itself; it only stops the parent
        // from stealing the gesture while the text can scroll, and hands control back on
        // ACTION_UP.
        mEdt_content.setOnTouchListener((v, event) -> {
            if (v.getId() == R.id.edt_content) {
                if (canVerticalScroll(mEdt_content)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }

            return false;
        });
    }


    /**
     * Compares the laid-out text height with the visible height inside the compound padding.
     * Example: text height 300, view 200, paddings 10 and 10 give range 300-180=120, and at
     * scrollY 0 the check 0 < 119 returns true. If the text is shorter the range is negative
     * (100-180=-80), and at scrollY 0 both tests fail.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        return scrollY > 0 || scrollY < scrollRange - 1;
    }


    @Override
    public void onClick(View v) {
        // Clearing the text fires onTextChanged, which then hides the icon and resets the counter
        // to 0.
        if (v.getId() == R.id.iv_close) {
            mEdt_content.setText("");
        }
    }


    public EditText getEditText() {
        return mEdt_content;
    }

    public String getEditTextContent() {
        // Returns "" rather than null if the view was never found.
        if (mEdt_content != null) {
            return mEdt_content.getText().toString();
        }
        return "";
    }

    /**
     * 设置是否禁用
     */
    public void setForbidden(boolean forbidden) {
        // The flag is stored even when the layout has no overlay view, so isForbidden reports the
        // last requested state either way.
        this.isForbidden = forbidden;
        if (mView_forbidden != null) {
            if (isForbidden) {
                mView_forbidden.setVisibility(VISIBLE);
                // A visible overlay that consumes every touch keeps taps from reaching the
                // EditText underneath.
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
