/*
 * Reacts to the home fragment's app bar scroll events. Large upScroll readings hide or show the
 * bottom notice strip. Scrolling fades the paster image, and stopping brings it back. The fade
 * animator is created lazily and stored on the fragment as mAlphaAnimator, so later events reuse
 * it. Its end listener restores opacity and fires the exposure and common-resource events. Every
 * step looks views up again through fragment.view!!, so these callbacks assume the fragment's view
 * still exists.
 */
package com.bravolin.home.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bravolin.home.R
import com.bravolin.home.view.ImportanceNoticeFrameLayout
import com.bravolin.resources.entity.EventInfoBean
import com.bravolin.resources.widget.view.behavior.AppBarLayoutBehavior
import com.dalverix.library.framework.utils.LogUtils

import org.greenrobot.eventbus.EventBus

internal class AppBarScrollListener(private val owner: InitAppBarRunnable) : AppBarLayoutBehavior.ScrollStatusListener {
    override fun upScroll(scrollY: Int) {
        Log.d("首页滑动", " upScroll>>>scrollY = $scrollY")
        // Only readings beyond ±100 act. For example, scrollY = 150 hides the notice, -150 shows
        // it through showFromY, and anything from -100 to 100 leaves it unchanged.
        if (scrollY > 100) {
            //公告条已隐藏时不处理
            if ((owner.fragment.view!!.findViewById<View>(R.id.home_notice_bottom_layout) as ImportanceNoticeFrameLayout?)
                    ?.visibility == View.GONE
            ) {
                return
            }

            // Checking the layout params first guards the non-nullable cast to
            // ConstraintLayout.LayoutParams below.
            if ((owner.fragment.view!!
                    .findViewById<View>(R.id.home_notice_bottom_layout) as ImportanceNoticeFrameLayout?)
                    ?.layoutParams != null
            ) {
                // The notice's bottomMargin, or 0 if the params are missing, is handed to
                // hideFromY as its hiding offset.
                val layoutParams: ConstraintLayout.LayoutParams? =
                    ((owner.fragment.view!!
                        .findViewById<View>(R.id.home_notice_bottom_layout) as ImportanceNoticeFrameLayout?)?.layoutParams) as
                            ConstraintLayout.LayoutParams
                (owner.fragment.view!!
                    .findViewById<View>(R.id.home_notice_bottom_layout) as ImportanceNoticeFrameLayout?)
                    ?.hideFromY(layoutParams?.bottomMargin ?: 0)
            }
        } else if (scrollY < -100) {
            (owner.fragment.view!!
                .findViewById<View>(R.id.home_notice_bottom_layout) as ImportanceNoticeFrameLayout?)
                ?.showFromY()
        }
    }

    override fun scrollIng(dy: Int) {
        if (owner.fragment.mAlphaAnimator == null) {
            // Built once and kept on the fragment, so every later scrollIng call reuses the same
            // 600 ms fade from alpha 1.0 to 0.2 instead of creating a new animator.
            owner.fragment.mAlphaAnimator =
                ObjectAnimator.ofFloat(
                    owner.fragment.view!!
                        .findViewById<View>(R.id.resPasterIv) as ImageView?, "alpha", 1.0f, 0.2f
                )
            owner.fragment.mAlphaAnimator?.setDuration(600)
            owner.fragment.mAlphaAnimator?.addListener(object : AnimatorListenerAdapter() {
                // When the fade ends and the paster is still below full opacity, it animates back
                // to alpha 1 over 320 ms. Then the container exposure, the sticky
                // SHOW_COMMON_RESOURCE event and the calendar exposure follow, in that order.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    //滑动停止，需要显示回来
                    if ((owner.fragment.view!!.findViewById<View>(R.id.resPasterIv) as ImageView?)?.alpha != 1.0f) {
                        LogUtils.d("HomeCmsFragment-滚动监听", "滚动停止->通知埋点")
                        (owner.fragment.view!!.findViewById<View>(R.id.resPasterIv) as ImageView?)
                            ?.animate()?.alpha(1f)?.setDuration(320)?.start()
                        //容器模块曝光
                        owner.fragment.fragment?.performExposure()
                        //通知公共资源展示
                        EventBus.getDefault()
                            .postSticky(EventInfoBean(EventInfoBean.BaseType.SHOW_COMMON_RESOURCE))
                        //日历位曝光
                        owner.fragment.newInstance?.dealPlaceExposure()
                    }
                }
            })

        }

        // The fade starts only when it is not already running, so repeated scrollIng calls during
        // one fade do not restart it.
        if (!(owner.fragment.mAlphaAnimator?.isRunning)!!) {
            LogUtils.d(
                "HomeCmsFragment",
                "开始滚动"
            )
            owner.fragment.mAlphaAnimator?.start()
        }
    }

    /**
     * On stop, a faded paster is set straight back to alpha 1 after 120 ms. This snaps without
     * animation and, unlike the animator's end listener, sends no exposure events.
     */
    override fun stopScroll() {
        if ((owner.fragment.view!!.findViewById<View>(R.id.resPasterIv) as ImageView?)
                ?.alpha != 1.0f
        ) {
            (owner.fragment.view!!.findViewById<View>(R.id.resPasterIv) as ImageView?)?.postDelayed({
                LogUtils.d("HomeCmsFragment-滚动监听", "滚动停止")
                (owner.fragment.view!!.findViewById<View>(R.id.resPasterIv) as ImageView?)?.alpha =
                    1f
            }, 120)
        }
    }
}
