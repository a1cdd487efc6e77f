/*
 * Timed hint dialog that shows an optional icon, animated if the drawable is an AnimationDrawable,
 * and optional text, then closes after the builder's duration. show() checks that the builder's
 * context is not a finishing or destroyed Activity, starts the animation after layout, and posts
 * message 1 to a Handler whose callback calls dismiss(). dismiss() clears pending messages and
 * stops the animation. Back key and touches are swallowed. When the dialog stops after cancel(),
 * onStop() drops the builder, handler and animation references.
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

/**
 * 提示对话框
 */
public class ABMToastDialog extends ABMDialog {
    protected ImageView iv_image;
    protected TextView tv_message;
    protected Handler mHandler;
    private AnimationDrawable mAnimationDrawable;
    private DialogInterface.OnCancelListener mCancelListener;
    /**
     * Set true only by cancel() and reset by show(); onStop() uses it to tell a cancel from any
     * other stop.
     */
    private boolean isCancel = false;//是否由外部取消

    static class Builder extends ABMDialog.Builder<ABMToastDialog> {

        Builder(Context context) {
            super(context);
        }

        @Override
        public ABMToastDialog build() {
            return new ABMToastDialog(this);
        }
    }

    /**
     * The ABMDialog constructor already ran both hooks with mBuilder set, so they run twice in
     * total; the second run replaces the Handler and binds the views again.
     */
    ABMToastDialog(ABMDialog.Builder builder) {
        super(builder);
        init();
        initViews();
    }

    @Override
    protected void init() {
        if (mBuilder == null) {
            return;
        }
        // The Handler uses the constructing thread's Looper, so construction must happen on a
        // Looper thread such as the main thread. Any message dismisses the dialog.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dismiss();
                return false;
            }
        });

        //防止用户按返回键退出
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key keeps it from cancelling or closing the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    public boolean isDeAttach(Activity activity) {
        // This is the same finishing-or-destroyed test that isAttach() applies to the builder's
        // context.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    @Override
    protected void initViews() {
        if (mBuilder == null || mRootView == null) {
            return;
        }

        iv_image = mRootView.findViewById(R.id.iv_image);
        tv_message = mRootView.findViewById(R.id.tv_message);

        // -1 is the builder's unset value, in which case the image is hidden.
        if (mBuilder.getDrawableRes() != -1) {
            iv_image.setImageResource(mBuilder.getDrawableRes());
            Drawable drawableCompat = iv_image.getDrawable();
            // Only an AnimationDrawable is kept, so that show() can start it and closeAnim() can
            // stop it.
            if (drawableCompat instanceof AnimationDrawable) {
                mAnimationDrawable = (AnimationDrawable) drawableCompat;
            }
        } else {
            iv_image.setVisibility(View.GONE);//隐藏
        }

        // With an empty builder message setMessage is skipped, so tv_message keeps the visibility
        // the layout gives it.
        if (!TextUtils.isEmpty(mBuilder.getMessage())) {
            setMessage(mBuilder.getMessage());
        }

        setContentView(mRootView);
    }

    public void setMessage(String message) {
        // Empty text, as judged by StringUtils.isEmpty, hides the view instead of showing a blank
        // line.
        if (StringUtils.isEmpty(message)) {
            tv_message.setVisibility(View.GONE);
        } else {
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(message);
        }
    }

    @Override
    public void show() {
        // Showing is skipped when the owning Activity is finishing or destroyed, to avoid adding a
        // window to a dead Activity.
        if (!isAttach()) {
            return;
        }
        super.show();
        isCancel = false;
        if (null != mAnimationDrawable) {
            if (!mAnimationDrawable.isRunning()) {
                // The start is posted to the root view so that it runs after the view is attached;
                // an AnimationDrawable started before attachment may not animate.
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        mAnimationDrawable.start();
                    }
                });
            }
        }
        // A pending message 1 means a timer is already running, so calling show() again does not
        // queue a second one.
        if (!mHandler.hasMessages(1)) {//没有待执行的关闭消息
            if (isAutoDismiss()) {
                sendDismissMessage();
            }
        }
    }

    void sendDismissMessage() {
        // Message 1 fires after the builder's duration, 1500 ms by default.
        mHandler.sendEmptyMessageDelayed(1, mBuilder.getDuration());
    }

    @Override
    public void dismiss() {
        if (!isAttach()) {
            return;
        }
        super.dismiss();
        // Pending messages are cleared after dismissing so that a queued one cannot fire later.
        remove();
    }

    private boolean isAttach() {
        Context context = mBuilder.getContext();
        if (context == null) {
            return false;
        }

        //activity被销毁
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
        isCancel = true;
        super.cancel();
    }

    @Override
    protected void onStop() {//停止时释放资源，或通知取消监听
        super.onStop();
        // After a cancel, references are released; any other stop, such as a timed dismiss, calls
        // the stored cancel listener instead.
        if (isCancel) {
            close();
        } else if (mCancelListener != null) {
            mCancelListener.onCancel(this);
        }
    }

    private void close() {
        remove();
        mBuilder = null;//空
        mHandler = null;
        mAnimationDrawable = null;
    }

    private void remove() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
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
        // The listener is kept here as well so that onStop() can call it directly.
        mCancelListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abm_dialog_hint;
    }

    /**
     * 是否自动退出dialog
     *
     * @return
     */
    public boolean isAutoDismiss() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, so taps inside or outside the content have no effect.
        return true;
    }
}
