/*
 * Shows a short toast-style dialog with an optional image, which may be a frame animation, and an
 * optional message, both taken from a BaseToastDialog.Builder. The constructor sets up a Handler
 * and a key listener, then binds the views. show() starts the animation and queues a delayed
 * message that makes the Handler dismiss the dialog after the builder's duration. dismiss() clears
 * that message and stops the animation, while cancel() marks the dialog so that onStop releases
 * the builder, handler and animation. Back presses and touches are swallowed, so closing is left
 * to the timer or to explicit calls.
 */
package com.dalverix.library.framework.dialog;

import android.annotation.SuppressLint;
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

import com.dalverix.library.framework.R;
import com.dalverix.library.framework.dialog.base.BaseToastDialog;
import com.dalverix.library.framework.utils.CommonUtil;

public class CommonToastDialog extends BaseToastDialog {

    private AnimationDrawable mAnimationDrawable;
    private DialogInterface.OnCancelListener mCancelListener;
    protected ImageView iv_image;
    protected TextView tv_message;
    protected Handler mHandler;
    /**
     * Set by cancel() and reset by show(); onStop reads it to choose between releasing state and
     * calling mCancelListener.
     */
    private boolean isCancel = false;


    public CommonToastDialog(BaseToastDialog.Builder builder){
        super(builder);

        // init creates mHandler, which show() and sendDismissMessage() use; both methods return
        // early when no builder was given.
        init();
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.module_framework_common_toast_dialog;
    }

    @Override
    protected void init() {
        if (mBuilder == null){
            return;
        }

        // Any message reaching this callback dismisses the dialog; in this class only what == 1 is
        // sent, delayed by the builder's duration.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dismiss();
                return false;
            }
        });

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for KEYCODE_BACK consumes the key, so back never closes the
                // toast; other keys fall through to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    protected void initViews() {
        if (mBuilder == null || mRootView == null){
            return;
        }

        iv_image = (ImageView) mRootView.findViewById(R.id.iv_image);
        tv_message = (TextView) mRootView.findViewById(R.id.tv_message);

        // A resource of -1 means no image, so the view is hidden; a resource that inflates to an
        // AnimationDrawable is kept so show() can start it and closeAnim() can stop it.
        if(mBuilder.getDrawableRes() != -1){
            iv_image.setImageResource(mBuilder.getDrawableRes());
            Drawable drawable = iv_image.getDrawable();
            if(drawable instanceof AnimationDrawable){
                mAnimationDrawable = (AnimationDrawable) drawable;
            }
        }else{
            iv_image.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(mBuilder.getMessage())){
            setMessage(mBuilder.getMessage());
        }

        setContentView(mRootView);
    }

    public void setMessage(String msg){
        // Null or empty text hides the message view instead of leaving a blank line.
        if(TextUtils.isEmpty(msg)){
            tv_message.setVisibility(View.GONE);
        }else{
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(msg);
        }
    }

    @Override
    public void show() {
        if(CommonUtil.pageIsFinished(getContext())){
            return;
        }
        super.show();
        isCancel = false;
        // Posted so it starts once the root view is attached; the isRunning check avoids
        // restarting frames on a repeated show().
        if(mAnimationDrawable != null && !mAnimationDrawable.isRunning()){
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    mAnimationDrawable.start();
                }
            });
        }

        // The hasMessages check stops a second show() from queueing another timer: showing at 0 ms
        // and again at 500 ms with a 2000 ms duration still dismisses at 2000 ms.
        if(!mHandler.hasMessages(1) && isAutoDismiss()) {
            sendDismissMessage();
        }
    }

    public void sendDismissMessage(){
        mHandler.sendEmptyMessageDelayed(1, mBuilder.getDuration());
    }

    @Override
    public void dismiss() {
        if(CommonUtil.pageIsFinished(getContext())){
            return;
        }
        super.dismiss();
        // Clears the pending dismiss message, so a later show() starts a fresh timer.
        remove();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void cancel() {
        if(CommonUtil.pageIsFinished(getContext())){
            return;
        }
        // Set before super.cancel() so the onStop that follows sees it.
        isCancel = true;
        super.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After cancel(), close() nulls the builder, handler and animation; on any other stop the
        // stored cancel listener is called directly.
        if(isCancel){
            close();
        }else{
            if(mCancelListener != null){
                mCancelListener.onCancel(this);
            }
        }
    }

    private void close(){
        remove();
        mBuilder = null;
        mHandler = null;
        mAnimationDrawable = null;
    }

    private void remove(){
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        closeAnim();
    }

    /**
     * 结束动画
     */
    void closeAnim(){
        if(mAnimationDrawable != null && mAnimationDrawable.isRunning()){
            mAnimationDrawable.stop();
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        // Kept here because onStop calls it itself.
        mCancelListener = listener;
    }


    public static class Builder extends BaseToastDialog.Builder<CommonToastDialog>{
        public Builder(Context context) {
            super(context);
        }

        @Override
        public CommonToastDialog build() {
            return new CommonToastDialog(this);
        }
    }

    /**
     * 是否自动消失
     */
    public boolean isAutoDismiss(){
        // Returning false keeps the toast up until it is dismissed in code, since no timer is
        // queued.
        return true;
    }

    /**
     * 拦截所有触摸事件
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling super consumes every touch reaching the dialog, which
        // also skips Dialog's own cancel-on-touch-outside handling.
        return true;
    }

}
