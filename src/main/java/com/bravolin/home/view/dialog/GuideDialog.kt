/*
 * Shows a full-screen onboarding overlay that plays three Lottie animations in turn, moving on
 * only when the user taps after the current animation has ended. Each animation's end listener
 * sets a flag, and onClick reads these flags to start the next step. The second step is skipped
 * when the hide option is set. After the third animation ends, a tap dismisses the dialog and
 * writes false to isShowHomeGuide. Call setHeight before the dialog is shown, and
 * isHidePlayLottieTwo before the first animation ends, because onCreate and onClick read these
 * values.
 */
package com.bravolin.home.view.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.bravolin.cache.sp.SPFactory
import com.bravolin.cache.sp.module.home.HomeSp
import com.bravolin.home.R
import com.airbnb.lottie.LottieAnimationView
import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain

/**
 * Each of these properties calls findViewById again on every access, so they return null until
 * setContentView has run in onCreate.
 */
private val GuideDialog.fl_imgbg get() = findViewById<View>(R.id.fl_imgbg)
private val GuideDialog.rl_guide get() = findViewById<View>(R.id.rl_guide)
private val GuideDialog.btn_next1 get() = findViewById<View>(R.id.btn_next1)
private val GuideDialog.btn_next2 get() = findViewById<View>(R.id.btn_next2)
private val GuideDialog.btn_next3 get() = findViewById<View>(R.id.btn_next3)
private val GuideDialog.homeLottie1 get() = findViewById<LottieAnimationView>(R.id.homeLottie1)
private val GuideDialog.homeLottie2 get() = findViewById<LottieAnimationView>(R.id.homeLottie2)
private val GuideDialog.homeLottie3 get() = findViewById<LottieAnimationView>(R.id.homeLottie3)

/**
 * 新手引导页
 *
 */
class GuideDialog constructor(context: Context, themeResId :Int) : Dialog(context,themeResId), View.OnClickListener, IHomeDialogChain {

    private var mContext: Context? = null

    // In onCreate, the header height becomes the top margin of the image frame, and the tab height
    // becomes the bottom margin of both the frame and the first animation.
    private var headerHeight: Int = 0
    private var tabHeight: Int = 0
    private var createHomeSP: HomeSp? = null

    // A flag is set to true when its animation ends and reset to false once a tap acts on it. Taps
    // made while the current animation is still playing find no flag set and do nothing.
    private var lottieOne: Boolean? = false
    private var lottieTwo: Boolean? = false
    private var lottieThree: Boolean? = false
    private var isHide: Boolean? = false

    // Only this constructor stores the context, and it applies the guide dialog theme.
    constructor(context: Context) : this(context, R.style.lib_home_dialog_guide)  {
        mContext = context
    }



    fun setHeight(headerHeight: Int, tabHeight: Int) {
        this.headerHeight = headerHeight
        this.tabHeight = tabHeight

    }

    // When true, the tap after the first animation jumps straight to the third.
    fun isHidePlayLottieTwo(isHide: Boolean)  {
        this.isHide = isHide
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.lib_home_dialog_guide)
        initView()

        // This is fetched after initView has already started the first animation, which is safe
        // because it is read only in onClick after the third animation has ended.
        createHomeSP = SPFactory.createHomeSP()

        // These casts require fl_imgbg and homeLottie1 to have a RelativeLayout parent. A
        // different parent or a missing view makes the cast throw.
        var toppLayout = fl_imgbg?.layoutParams as RelativeLayout.LayoutParams
        toppLayout.topMargin = headerHeight
        toppLayout.bottomMargin = tabHeight
        fl_imgbg?.layoutParams = toppLayout

        var homeLottieOne = homeLottie1?.layoutParams as RelativeLayout.LayoutParams
        homeLottieOne.bottomMargin = tabHeight
        homeLottie1.layoutParams = homeLottieOne


        // The window is given a transparent background and stretched to fill the screen in both
        // directions.
        setCanceledOnTouchOutside(true)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout((ViewGroup.LayoutParams.MATCH_PARENT), (ViewGroup.LayoutParams.MATCH_PARENT))

    }

    private fun initView() {

        // 默认播放一
        playLottie1()

        rl_guide?.setOnClickListener(this)
        homeLottie1?.setOnClickListener(this)
        homeLottie2?.setOnClickListener(this)
        homeLottie3?.setOnClickListener(this)
        btn_next1.setOnClickListener(this)
        btn_next2.setOnClickListener(this)
        btn_next3.setOnClickListener(this)
    }

    // 动画1
    private fun playLottie1() {
        // Only the button for the current step is visible; the other two are set to gone.
        btn_next1.visibility = View.VISIBLE
        btn_next2.visibility = View.GONE
        btn_next3.visibility = View.GONE
        homeLottie1?.setImageAssetsFolder("lottie/images")
        homeLottie1?.setAnimation("lottie/guideone.json")
        homeLottie1?.playAnimation()
        // A new listener is added each time this method runs. Its only job is to mark step one as
        // ready for the next tap.
        homeLottie1?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                lottieOne = true
            }
        })
    }

    // 动画2
    private fun playLottie2() {
        btn_next1.visibility = View.GONE
        btn_next2.visibility = View.VISIBLE
        btn_next3.visibility = View.GONE
        // Cancelling and hiding the previous animation leaves only the new one on screen.
        homeLottie1.cancelAnimation()
        homeLottie1.visibility = View.GONE
        homeLottie2?.setImageAssetsFolder("lottie/images")
        homeLottie2?.setAnimation("lottie/guidetwo.json")
        homeLottie2?.playAnimation()

        homeLottie2?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                lottieTwo = true
            }
        })

    }


    // 动画3
    private fun playLottie3() {
        btn_next1.visibility = View.GONE
        btn_next2.visibility = View.GONE
        btn_next3.visibility = View.VISIBLE
        // Both earlier views are hidden even when step two was skipped, in which case homeLottie2
        // never played.
        homeLottie1.cancelAnimation()
        homeLottie2.cancelAnimation()
        homeLottie1.visibility = View.GONE
        homeLottie2.visibility = View.GONE
        homeLottie3?.setImageAssetsFolder("lottie/images")
        homeLottie3?.setAnimation("lottie/guidethree.json")
        homeLottie3?.playAnimation()

        homeLottie3?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                lottieThree = true
            }
        })

    }

    // The animations are cancelled after the window is dismissed, so none of them keeps running on
    // the hidden views.
    override fun dismiss() {
        super.dismiss()
        homeLottie1?.cancelAnimation()
        homeLottie2?.cancelAnimation()
        homeLottie3?.cancelAnimation()
    }

    // This override is left empty, so the back key does not close the guide.
    override fun onBackPressed() {
    }


    override fun onClick(v: View?) {

        // All of the listed views behave the same way, so a tap on the guide area, a button or an
        // animation counts as the next tap.
        when (v?.id) {
            R.id.rl_guide, R.id.btn_next1, R.id.btn_next2, R.id.btn_next3, R.id.homeLottie1,
            R.id.homeLottie2, R.id.homeLottie3 -> {

                // With isHide false, successive taps go guideone, guidetwo, guidethree, then
                // dismiss. With isHide true, they go guideone, guidethree, then dismiss.
                if (lottieOne == true) {
                    if (isHide == true) {
                        playLottie3() // 动画三
                    } else {
                        playLottie2() // 动画二
                    }
                    lottieOne = false
                } else if (lottieTwo == true) {
                    playLottie3() // 动画三
                    lottieTwo = false
                } else if (lottieThree == true) {
                    dismiss()
                    createHomeSP?.isShowHomeGuide = false
                    lottieThree = false
                }
            }

        }

    }
}
