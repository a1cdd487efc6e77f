/*
 * Shows a short-lived message dialog made of an optional image, possibly animated, and optional
 * text, all read from a builder. Construction copies the builder's values into the views. show()
 * starts any frame animation and schedules a delayed handler message whose callback dismisses the
 * dialog. Dismissal clears pending messages and stops the animation, while cancel() also flags the
 * dialog so onStop() drops its builder, handler and animation references. Show, dismiss and cancel
 * do nothing when the builder's context is null or is an Activity that is finishing or destroyed,
 * and back presses and touches are consumed.
 */
package com.dt.abm.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dt.abm.R;
import com.dt.abm.utils.StringUtils;

public class ToastBlackDialog extends ABMDialog {


    protected ImageView iv_image;
    protected TextView tv_message;
    /**
     * Created in init() with the constructing thread's Looper, so its dismiss callback runs on
     * that thread.
     */
    protected Handler mHandler;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Set only by cancel() and cleared by show(), so onStop() releases references after a cancel
     * but not after a plain dismiss.
     */
    private boolean isCancel = false;

    ToastBlackDialog(ABMDialog.Builder builder) {
        super(builder);
        // init() runs before initViews(); each returns early when there is no builder.
        init();
        initViews();
    }

    @Override
    protected void init() {
        if (mBuilder == null) return;
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Any message dismisses, whatever its what value; sendDismissMessage uses 1, which
                // show() checks for.
                dismiss();
                return false;
            }
        });

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming KEYCODE_BACK stops the back key from cancelling the dialog; other keys
                // fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    // 判断activity是否unattach
    public boolean isDeAttach(Activity activity) {
        // True when the activity is finishing or destroyed, the same test isAttach() applies to an
        // Activity context.
        return activity.isFinishing() || activity.isDestroyed();
    }

    @Override
    protected void initViews() {
        if (mBuilder == null || mRootView == null) return;

        iv_image = (ImageView) mRootView.findViewById(R.id.iv_image);
        tv_message = (TextView) mRootView.findViewById(R.id.tv_message);

        // -1 stands for no image, in which case the image view is hidden.
        if (mBuilder.getDrawableRes() != -1) {
            iv_image.setImageResource(mBuilder.getDrawableRes());
            Drawable drawable = iv_image.getDrawable();
            // Only an AnimationDrawable is kept, so show() and closeAnim() have frames to start
            // and stop; a still image leaves the field null.
            if (drawable instanceof AnimationDrawable) {
                mAnimationDrawable = (AnimationDrawable) drawable;
            }

        } else {
            iv_image.setVisibility(View.GONE);
        }

        // An empty builder message skips setMessage, leaving the text view's visibility as the
        // layout defines it.
        if (!TextUtils.isEmpty(mBuilder.getMessage())) {
            setMessage(mBuilder.getMessage());
        }

        setContentView(mRootView);
    }

    /**
     * 文字提示
     */
    public void setMessage(String message) {
        // Empty text hides the view instead of leaving a blank gap; non-empty text makes it
        // visible again.
        if (StringUtils.isEmpty(message)) {
            tv_message.setVisibility(View.GONE);
        } else {
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(message);
        }
    }

    @Override
    public void show() {
        if (!isAttach()) {
            return;
        }
        super.show();
        // A new showing clears any earlier cancel flag.
        isCancel = false;
        if (mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
            // Starting is posted to the root view, so it runs later on the UI thread rather than
            // inside show().
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    mAnimationDrawable.start();
                }
            });
        }

        // A pending message 1 is left alone, so a second show() does not restart the timer: with
        // 1500 ms, a show() 1000 ms after the first leaves the dialog up about 500 ms more.
        if (!mHandler.hasMessages(1) && isAutoDismiss()) {
            sendDismissMessage();
        }
    }

    void sendDismissMessage() {
        // The builder's duration is the delay in milliseconds, e.g. 1500 dismisses 1.5 s after
        // show().
        mHandler.sendEmptyMessageDelayed(1, mBuilder.getDuration());
    }

    @Override
    public void dismiss() {
        if (!isAttach()) {
            return;
        }
        super.dismiss();
        // remove() drops the pending dismiss message and stops the animation, so neither outlives
        // the dialog.
        remove();
    }

    private boolean isAttach() {
        Context context = mBuilder.getContext();
        // A non-null context that is not an Activity always passes.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }


    @Override
    public void cancel() {
        if (!isAttach()) {
            return;
        }
        // Set before super.cancel() so it is already true when onStop() runs.
        isCancel = true;
        super.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isCancel) {
            close();
        }
    }

    private void close() {
        remove();
        // Reached only when cancel() set isCancel; afterwards the builder, handler and animation
        // references are gone.
        mBuilder = null;
        mHandler = null;
        mAnimationDrawable = null;

    }

    private void remove() {
        // A null token removes every pending message and callback of this handler; the null check
        // covers the state after close().
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        closeAnim();
    }

    void closeAnim() {
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abm_dialog_toast_balck;
    }

    public boolean isAutoDismiss() {
        // Always true here, so every show() schedules a dismiss; a subclass can override it to
        // keep the dialog up.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling super consumes every touch, so a touch outside does not
        // cancel the dialog through Dialog's default handling.
        return true;
    }

    static class Builder extends ABMDialog.Builder<ToastBlackDialog> {
        /**
         * Package-private; ToastDialogFactory.createToastBlackDialog creates instances through it.
         */
        Builder(Context context) {
            super(context);
        }

        /**
         * 创建dialog
         */
        @Override
        public ToastBlackDialog build() {
            return new ToastBlackDialog(this);
        }
    }
}
