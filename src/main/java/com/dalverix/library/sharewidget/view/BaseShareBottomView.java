/*
 * Base for the share sheet's bottom bar. The constructor inflates the subclass's layout into this
 * FrameLayout and then calls initView. setShareBottomData then fills the bar, and taps go to the
 * listener given to setOnIconClickListener.
 */
package com.dalverix.library.sharewidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dalverix.library.sharewidget.bean.ShareBottomBean;

/**
 * The share sheet's bottom bar: a subclass supplies the layout, binds the channels and reports
 * taps to the {@link OnIconClickListener}.
 */
public abstract class BaseShareBottomView extends FrameLayout implements View.OnClickListener {

    protected Context mContext;
    protected OnIconClickListener mOnIconClickListener;

    /**
     * The shorter constructors chain down to the three-argument one with null attributes and style
     * 0, so every path inflates the same way.
     */
    public BaseShareBottomView(Context context) {
        this(context, null);
    }

    public BaseShareBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseShareBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // getLayoutId and initView run from this constructor, before a subclass's field
        // initializers and constructor body, so they must not rely on subclass fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public abstract void setShareBottomData(ShareBottomBean shareBottomData);

    /**
     * Nothing here checks for null. A subclass that calls the listener must handle the case where
     * none was set.
     */
    public void setOnIconClickListener(OnIconClickListener onIconClickListener) {
        mOnIconClickListener = onIconClickListener;
    }

    public interface OnIconClickListener {
        void onClick(int position);

        void onClickCancel();
    }
}
