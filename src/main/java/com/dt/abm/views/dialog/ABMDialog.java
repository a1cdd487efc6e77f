/*
 * Abstract base for the app's simple hint dialogs. A nested generic Builder collects an icon
 * resource, message text, display duration in milliseconds, theme and context. A concrete
 * Builder's build() passes itself to a subclass constructor. That constructor hands the builder's
 * context and theme to Dialog, keeps the builder for later reads, and inflates the layout named by
 * getLayoutId(). It then runs init() followed by initViews(), so both hooks run before the
 * subclass constructor body.
 */
package com.dt.abm.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dt.abm.R;

/**
 * 基础对话框
 */
public abstract class ABMDialog extends Dialog {
    /**
     * Durations are in milliseconds; SHORT_DURATION is also the builder's default duration.
     */
    public static final long LONG_DURATION = 4000;//4秒
    public static final long SHORT_DURATION = 1500;

    View mRootView;
    ABMDialog.Builder mBuilder;

    abstract static class Builder<T extends ABMDialog> {
        /**
         * -1 means no icon; ABMToastDialog hides the image view when it sees this value.
         */
        private int mDrawableRes = -1;
        private String mMessage;
        private long mDuration = SHORT_DURATION;
        private int mStyle = R.style.app_loading_dialog;
        private Context mContext;

        Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置图片资源
         *
         * @param drawableRes
         * @return
         */
        public ABMDialog.Builder setDrawableRes(int drawableRes) {
            mDrawableRes = drawableRes;
            return this;
        }

        public ABMDialog.Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * 设置对话框样式
         *
         * @param duration
         * @return
         */
        public ABMDialog.Builder setStyle(int duration) {
            // The value is the theme resource passed to the Dialog superclass constructor.
            mStyle = duration;
            return this;
        }

        /**
         * 自定义时间设置，如果为-1，则使用默认时间；不大于1000时按秒计算
         *
         * @param duration 时间
         * @return
         */
        public ABMDialog.Builder showCustomMode(long duration) {
            // Example: -1 gives 1500 ms, 3 is read as seconds and gives 3000 ms, and 2500 is kept
            // as 2500 ms.
            if (duration == -1) {//自动设置默认时间
                mDuration = 1500;
            } else if (duration > 1000) {
                mDuration = duration;
            } else {
                mDuration = duration * 1000;
            }
            return this;
        }

        protected int getDrawableRes() {
            return mDrawableRes;
        }

        protected String getMessage() {
            return mMessage;
        }

        protected long getDuration() {
            return mDuration;
        }

        protected Context getContext() {
            return mContext;
        }

        protected int getStyle() {
            return mStyle;
        }

        public abstract T build();
    }

    /**
     * getLayoutId(), init() and initViews() are called from inside this superclass constructor, so
     * they run before any subclass field initializers or constructor code.
     */
    ABMDialog(ABMDialog.Builder builder) {
        super(builder.getContext(), builder.getStyle());
        mBuilder = builder;
        mRootView = View.inflate(builder.getContext(), getLayoutId(), null);
        init();
        initViews();
    }

    protected abstract int getLayoutId();

    /**
     * 初始化
     */
    protected abstract void init();

    /**
     * 初始化View
     */
    protected abstract void initViews();
}
