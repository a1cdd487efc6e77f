/*
 * Shows a short message in an attached popup that animates in, holds, then animates out, and
 * reports the end through an optional callback. onCreate puts the constructor text into tv_toast
 * and starts showAnimationOne, which fades and slides the container into place. When that set
 * ends, it schedules showAnimation, which fades the container toward transparent while lifting it.
 * The end of that second set calls the registered OnAnimationFinishListener. The popup never
 * dismisses itself, so the listener is the hook for whoever shows it.
 */
package com.bravolin.material.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.material.R;
import com.dalverix.library.framework.utils.DensityUtil;
import com.lxj.xpopup.core.AttachPopupView;

public class ToastCustomPopup extends AttachPopupView {

    private Context mContext;
    /**
     * Message text, set once in the constructor and applied to tv_toast in initView.
     */
    private String info;
    public ToastCustomPopup(@NonNull Context context,String info) {
        super(context);
        this.mContext = context;
        this.info = info;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_toast_fullscreen_popup;
    }

    private RelativeLayout mRl_toast;
    private TextView mTv_toast;

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        mRl_toast = (RelativeLayout) findViewById(R.id.rl_toast);
        mTv_toast = (TextView) findViewById(R.id.tv_toast);

        mTv_toast.setText(info);

        showAnimationOne();

    }

    private void showAnimationOne() {

        // Entry: alpha rises from 0.57 to 1 while translationY goes from 10dp to 0. Both play
        // together over 450 ms with an accelerate interpolator, so the toast settles upward into
        // place.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mRl_toast, "alpha", 0.57f, 1f);
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mRl_toast, "translationY",
                DensityUtil.dipToPx(10f),
                DensityUtil.dipToPx(0f));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimator).with(translateAnimator);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(450);
        animatorSet.start();

        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mRl_toast.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hands showAnimation to ThreadUtil.runOnUiThread together with 1200, so the exit
                // begins only after the entry set has ended.
                ThreadUtil.runOnUiThread(() -> showAnimation(), 1200);
            }
        });
    }

    private void showAnimation() {
        // Exit: alpha drops from 1 to 0.1 while the container moves from 0 to -24dp, that is 24dp
        // upward, over 400 ms. It ends faded but still laid out.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mRl_toast, "alpha", 1f, 0.1f);
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mRl_toast, "translationY",
                DensityUtil.dipToPx(0f),
                DensityUtil.dipToPx(-24f));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimator).with(translateAnimator);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(400);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The listener is optional, and with none registered the sequence ends silently.
                // The argument passed is always true.
                if (mOncancleCollectListener != null) {
                    mOncancleCollectListener.OnAnimationFinish(true);
                }
            }
        });
    }


    /**
     * 动画结束回调
     */
    public interface OnAnimationFinishListener {
        /**
         * Called once the exit animation has ended; the shown code only ever passes true.
         */
        void OnAnimationFinish(boolean isFinish);
    }

    private OnAnimationFinishListener mOncancleCollectListener;


    /**
     * Replaces any earlier listener. The field is read only when the exit ends, so a listener set
     * any time before then is still called.
     */
    public void setOnAnimationFinishListener(OnAnimationFinishListener onCollectListener) {
        this.mOncancleCollectListener = onCollectListener;
    }
}
