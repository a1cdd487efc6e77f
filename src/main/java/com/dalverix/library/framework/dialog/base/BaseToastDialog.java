/*
 * Base for message-style dialogs configured by a Builder that carries an image resource, a
 * message, a duration in milliseconds, a theme style and a context. The constructor builds the
 * Dialog from the builder's context and style, inflates the subclass layout into mRootView, then
 * runs init and initViews. Because of that order, both hooks can read mBuilder and mRootView.
 */
package com.dalverix.library.framework.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dalverix.library.framework.R;

public abstract class BaseToastDialog extends Dialog {

    public static final long LONG_DURATION = 4000;

    public static final long SHORT_DURATION = 1500;

    protected Builder mBuilder;
    protected View mRootView;

    public BaseToastDialog(Builder builder) {
        super(builder.getContext(), builder.getStyle());
        mBuilder = builder;
        mRootView = View.inflate(builder.getContext(), getLayoutId(), null);
        // These run inside the superclass constructor, so subclass fields with initializers are
        // not yet assigned when they are called.
        init();
        initViews();
        // Only an Activity context becomes the owner activity; any other context leaves it unset.
        if (builder.mContext != null && builder.mContext instanceof Activity) {
            setOwnerActivity((Activity) builder.mContext);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    protected abstract void initViews();


    /**
     * Each setter returns the same builder so calls can be chained before build.
     */
    public static abstract class Builder<T extends BaseToastDialog> {

        /**
         * 提示窗显示的图片
         */
        private int mDrawableRes = -1;

        /**
         * 提示窗显示的消息
         */
        private String mMessage;

        /**
         * 提示窗持续的时间,单位：ms
         */
        private long mDuration = SHORT_DURATION;

        /**
         * Stays the framework loading dialog style unless setStyle replaces it.
         */
        private int mStyle = R.style.module_framework_loadingDialog;

        private Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setDrawableRes(int drawableRes) {
            mDrawableRes = drawableRes;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setStyle(int style) {
            mStyle = style;
            return this;
        }

        /**
         * 自定义模式
         *
         * @param duration 持续时间，单位：毫秒，
         *                 SHORT_DURATION，表示1500ms,
         *                 LONG_DURATION,表示4000ms,
         *                 -1 表示1500ms
         */
        public Builder showCustomMode(long duration) {
            // Only -1 is remapped: showCustomMode(-1) stores 1500, while 4000, 0 or any other
            // value is stored unchanged.
            if (duration == -1) {
                mDuration = SHORT_DURATION;
            } else {
                mDuration = duration;
            }
            return this;
        }

        public abstract T build();

        public int getDrawableRes() {
            return mDrawableRes;
        }

        public String getMessage() {
            return mMessage;
        }

        public long getDuration() {
            return mDuration;
        }

        public Context getContext() {
            return mContext;
        }

        public int getStyle() {
            return mStyle;
        }
    }
}
