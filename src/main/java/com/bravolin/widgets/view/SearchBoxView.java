/*
 * A search bar with an optional back icon on the left, an edit field with a clear button, and an
 * optional text on the right. Its two XML attributes are read before inflation and decide in
 * initView whether the back icon and the right text appear. All three clickable views share this
 * class's onClick, which either forwards to the single SearchBoxView.OnClickListener or clears the
 * field. setForbidden swaps the field's touch listener, so taps report onClickEdit instead of
 * opening the field for editing.
 */
package com.bravolin.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.widgets.R;
import com.dalverix.library.framework.utils.EmptyUtil;

/**
 * 搜索框View
 */
public class SearchBoxView extends FrameLayout implements View.OnClickListener {

    /**
     * 右侧文本
     */
    private String mRightText;
    /**
     * 左侧图标
     */
    private int mLeftImage;

    private EditText mEdt_content;

    private ImageView mIv_close;

    /**
     * 控件状态说明 true 禁止编辑
     */
    private boolean isForbidden;


    /**
     * Each callback fires only from its own view: onClickText from the right text, onClickBack
     * from the left icon, and onClickEdit from the field, only while editing is forbidden.
     */
    public interface OnClickListener {
        void onClickText();

        void onClickBack();

        void onClickEdit();
    }

    private SearchBoxView.OnClickListener mOnClickListener;


    public SearchBoxView(Context context) {
        this(context, null);
    }

    public SearchBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read before inflation and kept in fields, and initView, which runs
        // once the layout exists, uses them to set visibility.
        initTypeArray(context, attrs);
        inflate(context, R.layout.lib_widgets_search_base_layout, this);
        initView(context);
    }

    private void initTypeArray(Context context, AttributeSet set) {
        final TypedArray ta = context.obtainStyledAttributes(set, R.styleable.lib_widgets_SearchView);
        mRightText = ta.getString(R.styleable.lib_widgets_SearchView_lib_widgets_right_text);
        // -1 stands for no icon attribute, and initView hides the back icon in that case.
        mLeftImage = ta.getResourceId(R.styleable.lib_widgets_SearchView_lib_widgets_left_image, -1);
        ta.recycle();
    }

    private void initView(Context context) {
        TextView tv_right_text = findViewById(R.id.tv_right_text);
        ImageView iv_left_back = findViewById(R.id.iv_left_back);

        if (EmptyUtil.isNotEmpty(mRightText)) {
            tv_right_text.setVisibility(VISIBLE);
            tv_right_text.setText(mRightText);
        } else {
            tv_right_text.setVisibility(GONE);
        }

        if (mLeftImage == -1) {
            iv_left_back.setVisibility(GONE);
        } else {
            iv_left_back.setVisibility(VISIBLE);
            iv_left_back.setImageResource(mLeftImage);
        }

        tv_right_text.setOnClickListener(this);
        iv_left_back.setOnClickListener(this);

        mEdt_content = (EditText) findViewById(R.id.edt_content);
        mIv_close = findViewById(R.id.iv_close);
        mIv_close.setOnClickListener(this);

        mEdt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Visibility follows every text change, including the clear button's setText, so
                // the close button hides as soon as the field becomes empty. Until the first
                // change, it keeps whatever visibility the layout gives it.
                if (s.length() > 0) {
                    if (mIv_close != null) {
                        mIv_close.setVisibility(VISIBLE);
                    }
                } else if (mIv_close != null) {
                    mIv_close.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 设置是否禁用编辑框
     */
    public void setForbidden(boolean forbidden) {
        // The flag only records the state for isForbidden. The touch listener set below is what
        // actually blocks editing.
        isForbidden = forbidden;
        if (mEdt_content != null) {
            if (forbidden) {
                // Returning true consumes every touch event, which blocks focus and the keyboard.
                // onClickEdit runs only on the up event, so a single tap calls it once.
                mEdt_content.setOnTouchListener((v, event) -> {
                    if (mOnClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                        mOnClickListener.onClickEdit();
                    }
                    return true;
                });
            } else {
                // Returning false hands every touch back to the field's normal handling, which
                // undoes the forbidden listener.
                mEdt_content.setOnTouchListener((v, event) -> false);
            }
        }
    }

    public boolean isForbidden() {
        return isForbidden;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right_text) {

            if (mOnClickListener != null) {
                mOnClickListener.onClickText();
            }

        } else if (id == R.id.iv_left_back) {

            if (mOnClickListener != null) {
                mOnClickListener.onClickBack();
            }

        } else if (id == R.id.iv_close) {

            // Clearing the text triggers onTextChanged with an empty text, which hides the close
            // button. No listener callback is made for this view.
            mEdt_content.setText("");

        }
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one, and null turns off all
     * three callbacks.
     */
    public void setOnClickStatusListener(SearchBoxView.OnClickListener listener) {
        mOnClickListener = listener;
    }

}
