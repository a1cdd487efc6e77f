/*
 * Shows a dialog that plays a Lottie like animation once and then closes itself. The animation is
 * loaded and started when the dialog is created, and an end listener calls dismiss(). Because
 * outside taps and the back key are ignored, the end of the animation is the only built-in way the
 * dialog closes.
 */
package com.bravolin.learncenter.ui.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.bravolin.learncenter.R
import com.airbnb.lottie.LottieAnimationView

class GiveLikeDialog : Dialog {

    /**
     * Looks the view up on every access, so it is only usable after setContentView in onCreate.
     */
    private val lottie_like get() = findViewById<LottieAnimationView>(R.id.lottie_like)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    //通过构造参数初始化
    constructor(context: Context) :
            this(context, R.style.module_learnceter_dialogstyle)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_learncenter_dialog_like)
        setCanceledOnTouchOutside(false) // 外部点击不取消
        initView()

    }

    private fun initView() {
        lottie_like.setImageAssetsFolder("lottie/images")
        lottie_like.setAnimation("lottie/like_anim_data.json")
        lottie_like.playAnimation()
        lottie_like.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                dismiss()
            }
        })
    }

    // 屏蔽返回键，动画结束后自动关闭
    override fun onBackPressed() {

    }
}
