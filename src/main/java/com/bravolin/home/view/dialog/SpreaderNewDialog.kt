/*
 * Shows a promotion-level popup for the user loaded from the user preferences cache, and picks one
 * of two layouts by brandProviderLevel. Level 5 gets its own layout; every other level shares one
 * layout that is recoloured and relabelled per level. getLayoutId must run before initData and
 * initViews, because it is the only place mUser is loaded and both of them branch on that same
 * level value. The buttons open a Weex page, open a WeChat mini program, or request a poster
 * through PromotionPosterPresent, whose success callback replaces this dialog with a share dialog.
 * An optional OnWeexCloseListener is told when the dialog is closed and when it should be shown
 * again after sharing.
 */
package com.bravolin.home.view.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bravolin.base.bean.UserInfoBean
import com.bravolin.base.utils.TextViewUtils
import com.bravolin.cache.sp.SPFactory
import com.bravolin.home.R
import com.bravolin.home.buriedpoint.HomeBPointAgent
import com.bravolin.home.buriedpoint.event.HomeEvent
import com.bravolin.home.model.response.PromotionPosterResp
import com.bravolin.home.mvp.p.PromotionPosterPresent
import com.bravolin.home.mvp.v.PromotionPosterView
import com.bravolin.router.RouterHelper
import com.bravolin.router.provider.IWeexIntentProvider
import com.bravolin.sharedialog.bean.PictureShareBean
import com.bravolin.sharedialog.config.ShowDlgParamConfig
import com.bravolin.sharedialog.factory.ShareDialogFactory
import com.bravolin.widgets.view.text.SpacingTextView
import com.dalverix.library.framework.dialog.base.BasePresenterDialog
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager
import com.dalverix.sdk.wechat.wxapi.WXApiImpl
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import java.net.URLEncoder

/**
 * des  推广等级弹窗
 */
class SpreaderNewDialog : BasePresenterDialog<PromotionPosterPresent>,
    View.OnClickListener, PromotionPosterView {

    /**
     * Unlike the one-argument constructor, this one leaves mMaxSize and both font sizes at 0, and
     * those values feed the letter-spacing math in initViews.
     */
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    /**
     * Reads the target width and the two text sizes in pixels for the current density. The spacing
     * code only uses how they compare; for example, the 30sp and 15sp pair gives a ratio of 2.
     */
    constructor(context: Context) : this(context, R.style.module_framework_CommonDialogStyle) {
        mMaxSize = mContext.resources.getDimension(R.dimen.lib_widgets_dp_165)
        mSingTvCurrentSize = mContext.resources.getDimension(R.dimen.lib_widgets_sp_15)
        mSingTvContentSize = mContext.resources.getDimension(R.dimen.lib_widgets_sp_30)
    }


    /**
     * Besides picking the layout, this loads the cached user into mUser as a side effect. initData
     * and initViews read mUser, so they depend on this having run first. A null user or a null
     * level falls through to the shared layout.
     */
    override fun getLayoutId(): Int {
        mUser = SPFactory.createUserSP().getUser(UserInfoBean::class.java)
        val integer = mUser?.brandProviderLevel
        return if (integer ==5) { //等级5
            R.layout.lib_home_dialog_spreader_jxs
        } else {
            R.layout.lib_home_dialog_spreader_new

        }
    }

    private var mTitle: String? = null
    /**
     * Despite the wording, true keeps the dialog open after the consult or open buttons are
     * pressed; false dismisses it.
     */
    private var mIsDismiss = false// 咨询按钮弹框是否消失
    private var mIsCancel = false
    private var mLevelName:String?=null
    private var mUser: UserInfoBean? =null

    /**
     * Target pixel width that both level text views are stretched to by letter spacing.
     */
    private var mMaxSize = 0f// 按钮的宽度
    private var mSingTvCurrentSize = 0f// 当前等级字体
    private var mSingTvContentSize = 0f// 等级名称字体

    /**
     * For level 5 this only starts the medal animation and logs the exposure, because that layout
     * has no per-level styling. Other non-null levels are styled by updateSpreaderData, and a null
     * level leaves the layout as it was inflated.
     */
    override fun initData() {
        super.initData()
        val integer = mUser?.brandProviderLevel
        mLevelName = mUser?.level_name
        if (integer ==5) { //等级5
            playLottie(findViewById(R.id.jxs_lottie_medal),"lottie/spreader5/")
            HomeBPointAgent.onExpEvent(HomeEvent.ABM_000260)//等级5弹窗曝光
        } else {
            integer?.let {
                updateSpreaderData(it)
            }
        }

    }

    /**
     * Wires clicks for whichever layout getLayoutId chose. The ids belonging to the other layout
     * are absent, and the safe calls skip them.
     */
    override fun initViews() {
        super.initViews()
        val integer = mUser?.brandProviderLevel
        if (integer ==5) { //等级5
            findViewById<ImageView>(R.id.iv_jxs_close)?.setOnClickListener(this)// 关闭按钮
            findViewById<TextView>(R.id.getPkgTv)?.setOnClickListener(this)//立即开通
            findViewById<TextView>(R.id.createPosterJxsTv)?.setOnClickListener(this)// 生成海报
        } else {
            // The title is applied only here, so setTitle must be called before initViews runs for
            // the title to appear.
            if(EmptyUtil.isNotEmpty(mTitle)){//标题
                findViewById<TextView>(R.id.tv_spreader_title)?.text = mTitle
            }

            // 当前字距
            findViewById<SpacingTextView>(R.id.tv_current_level)?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on the first call so the spacing is computed once from the measured
                    // width, and not again after the spacing change lays the view out anew.
                    findViewById<SpacingTextView>(R.id.tv_current_level)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    // 计算所有空格宽度
                    val letterSpacing = (mMaxSize - findViewById<SpacingTextView>(R.id.tv_current_level).width) / (1f * (findViewById<SpacingTextView>(R.id.tv_current_level).text.length - 1))
                    findViewById<SpacingTextView>(R.id.tv_current_level)?.letterSpacing = letterSpacing
                }
            })
            // 等级名称字距
            findViewById<SpacingTextView>(R.id.tv_content_level)?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<SpacingTextView>(R.id.tv_content_level)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    // 计算所有空格宽度
                    val letterSpacing = (mMaxSize - findViewById<SpacingTextView>(R.id.tv_content_level).width) / (1f * (findViewById<SpacingTextView>(R.id.tv_content_level).text.length - 1))
                    findViewById<SpacingTextView>(R.id.tv_content_level)?.letterSpacing =
                        letterSpacing / (mSingTvContentSize / mSingTvCurrentSize)
                }
            })

            // The close and consult ids from the shared layout are all routed through onClick.
            findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(this)// 关闭按钮

            findViewById<TextView>(R.id.jinsConsultTv)?.setOnClickListener(this)// 咨询按钮
            findViewById<TextView>(R.id.createPosterTv)?.setOnClickListener(this)// 生成海报

            findViewById<TextView>(R.id.ll_consult)?.setOnClickListener(this)// 点击咨询按钮
        }

    }

    /**
     * The dialog passes itself as the view, so poster results come back to getPosterInfoSucc or
     * getPosterInfoFail.
     */
    override fun initPresenter(): PromotionPosterPresent {
        return PromotionPosterPresent(this)
    }

    /**设置标题
     */
    fun setTitle(title: String?) {
        mTitle = title
    }

    /**点击咨询按钮，是否关闭弹框
     */
    fun setClickConsultIsDismiss(isDismiss: Boolean) {
        mIsDismiss = isDismiss
    }

    /**
     * Controls both outside-touch cancellation and whether onBackPressed lets the back key close
     * the dialog.
     */
    fun setCancel(isCancel: Boolean) {
        mIsCancel = isCancel
        setCanceledOnTouchOutside(isCancel)
    }

    /**
     * Shared with the animator listener in playLottie. It is true only between the first play to
     * frame 8 and the switch to the looping segment.
     */
    private var isAnimationLoop = false;

    /**更新等级数据
     * note:等级1-5
     */
    private fun updateSpreaderData(level: Int) {
        // Levels 4 and 5 get the high-level button row and an exposure event whose type is "0" for
        // level 5 and "1" for level 4. Every other value, including values outside 1–5, gets the
        // low-level row.
        if (level != 4 && level != 5) {
            findViewById<RelativeLayout>(R.id.lowLevelBtnLayout)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.highLevelBtnLayout)?.visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.lowLevelBtnLayout)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.highLevelBtnLayout)?.visibility = View.VISIBLE
            HomeBPointAgent.onExpEvent(null,HomeEvent.ABM_000153, hashMapOf("type" to if (level == 5) "0" else "1"))
        }
        // The shared prefix text and the bold level name are set for every level. A level with no
        // branch below keeps these but gets no colours, background, benefits text or animation.
        findViewById<SpacingTextView>(R.id.tv_current_level)?.setText("您当前等级为ABM的") //tv_current_level
        TextViewUtils.setBlodeTextview(findViewById<SpacingTextView>(R.id.tv_content_level), true)
        // Each branch sets the title and text colours and the level name, falling back to a fixed
        // name when the cached level_name is empty. It also sets the background image, the
        // benefits text and the matching Lottie asset folder.
        when (level) {
            1 -> { //注册用户
                findViewById<TextView>(R.id.tv_spreader_title)?.setTextColor(mContext.resources.getColor(R.color.lib_widgets_color_505050))
                findViewById<SpacingTextView>(R.id.tv_current_level)?.setTextColor(mContext.resources.getColor(R.color.lib_widgets_color_1F1F1F))
                findViewById<SpacingTextView>(R.id.tv_content_level)?.setTextColor(mContext.resources.getColor(R.color.lib_widgets_color_1F1F1F))
                findViewById<SpacingTextView>(R.id.tv_content_level)?.setText(if (TextUtils.isEmpty(mLevelName)) "注册用户" else mLevelName)
                findViewById<ImageView>(R.id.iv_spreader_bg)?.setImageResource(R.drawable.lib_home_spreader_level1)
                findViewById<TextView>(R.id.tv_equities)?.setText("获取成长值加速成长\n解锁更多权益")
                playLottie(findViewById(R.id.lottie_medal),"lottie/spreader1/")
            }
            2 -> { //初级推广者
                findViewById<TextView>(R.id.tv_spreader_title)?.setTextColor(mContext.resources.getColor(R.color.lib_widgets_color_505050))
                findViewById<SpacingTextView>(R.id.tv_current_level)?.setTextColor(mContext.resources.getColor(R.color.lib_widgets_color_1F1F1F))
                findViewById<SpacingTextView>(R.id.tv_content_level)?.setTextColor(mContext.resources.getColor(R.color.lib_widgets_color_1F1F1F))
                findViewById<SpacingTextView>(R.id.tv_content_level)?.setText(if (TextUtils.isEmpty(mLevelName)) "初级推广者" else mLevelName)
                findViewById<ImageView>(R.id.iv_spreader_bg)?.setImageResource(R.drawable.lib_home_spreader_level2)
                findViewById<TextView>(R.id.tv_equities)?.setText("获取成长值加速成长\n解锁更多权益")
                playLottie(findViewById(R.id.lottie_medal),"lottie/spreader2/")
            }
            3 -> { //中级推广者
                findViewById<TextView>(R.id.tv_spreader_title)?.setTextColor(mContext.resources.getColor(R.color.lib_widgets_color_465F6B))
                findViewById<SpacingTextView>(R.id.tv_current_level)?.setTextColor(mContext.resources.getColor(R.color.lib_widgets_color_182124))
                findViewById<SpacingTextView>(R.id.tv_content_level)?.setTextColor(mContext.resources.getColor(R.color.lib_widgets_color_182124))
                findViewById<SpacingTextView>(R.id.tv_content_level)?.setText(if (TextUtils.isEmpty(mLevelName)) "中级推广者" else mLevelName)
                findViewById<ImageView>(R.id.iv_spreader_bg)?.setImageResource(R.drawable.lib_home_spreader_level3)
                findViewById<TextView>(R.id.tv_equities)?.setText("获取成长值加速成长\n解锁更多权益")
                playLottie(findViewById(R.id.lottie_medal),"lottie/spreader3/")
            }
            // Levels 4 and 5 also change the poster button background.
            4 -> { //推广者
                findViewById<TextView>(R.id.createPosterTv)?.setBackgroundResource(R.drawable.lib_home_spreader_jins_tgz_btn_bg)

                findViewById<TextView>(R.id.tv_spreader_title)?.setTextColor(mContext.resources.getColor(R.color.lib_widgets_color_634F23))
                findViewById<SpacingTextView>(R.id.tv_current_level)?.setTextColor(mContext.resources.getColor(R.color.lib_widgets_color_201D14))
                findViewById<SpacingTextView>(R.id.tv_content_level)?.setTextColor(mContext.resources.getColor(R.color.lib_widgets_color_201D14))
                findViewById<SpacingTextView>(R.id.tv_content_level)?.setText(if (TextUtils.isEmpty(mLevelName)) "推广者" else mLevelName)
                findViewById<ImageView>(R.id.iv_spreader_bg)?.setImageResource(R.drawable.lib_home_spreader_level4)
                findViewById<TextView>(R.id.tv_equities)?.setText("您最高可享受32%推广佣金\n及6.8折起VTN购物权益")

                playLottie(findViewById(R.id.lottie_medal),"lottie/spreader4/")
            }
            5 -> { //经销商
                findViewById<TextView>(R.id.createPosterTv)?.setBackgroundResource(R.drawable.lib_home_spreader_jins_jxs_btn_bg)
                findViewById<TextView>(R.id.tv_spreader_title)?.setTextColor(mContext.resources.getColor(R.color.lib_widgets_color_533B50))
                findViewById<SpacingTextView>(R.id.tv_current_level)?.setTextColor(mContext.resources.getColor(R.color.lib_widgets_color_2A1C29))
                findViewById<SpacingTextView>(R.id.tv_content_level)?.setTextColor(mContext.resources.getColor(R.color.lib_widgets_color_2A1C29))
                findViewById<SpacingTextView>(R.id.tv_content_level)?.setText(if (TextUtils.isEmpty(mLevelName)) "经销商" else mLevelName)
                findViewById<ImageView>(R.id.iv_spreader_bg)?.setImageResource(R.drawable.lib_home_spreader_level5)
                findViewById<TextView>(R.id.tv_equities)?.setText("您可享受5.5折起订货\n及更多经销商权益")

                playLottie(findViewById(R.id.lottie_medal),"lottie/spreader5/")
            }

        }

    }

    /**
     * 播放lottie
     * 先播放到第8帧，之后从第8帧起循环播放
    */
    private fun playLottie(lottieView: LottieAnimationView?, path: String){
         // path is an assets folder prefix ending in a slash. For example, "lottie/spreader2/"
         // gives images from "lottie/spreader2/images" and the composition
         // "lottie/spreader2/spreader.json".
         val lottieSpreader = lottieView
         lottieSpreader?.imageAssetsFolder = "${path+"images"}"
         lottieSpreader?.setAnimation("${path+"spreader.json"}")
         // The first run stops at frame 8; the listener below then replays from frame 8 onward
         // without end.
         lottieSpreader?.setMaxFrame(8) // 第一次播放结束帧数设置为8
         lottieSpreader?.playAnimation()
         // Set before the listener is attached so that the first end event is recognised as the
         // end of the intro segment.
         isAnimationLoop = true
         lottieSpreader?.addAnimatorListener(object : AnimatorListenerAdapter(){    //监听动画开始、结束、重复、取消、暂停、恢复等操作，如果只需要监听其中属性，可用AnimatorListenerAdapter
            override fun onAnimationEnd(animation: Animator) {
                if(isAnimationLoop){
                    // Cleared before anything else so that only the first end event switches
                    // segments; later end events do nothing.
                    isAnimationLoop = false;
                    lottieSpreader?.cancelAnimation(); //取消动画
                    lottieSpreader?.setMinFrame(8) //设置开始帧
                    // Using Int.MAX_VALUE as the end frame lifts the earlier cap of 8, so the loop
                    // is no longer cut off at that frame.
                    lottieSpreader?.setMaxFrame(Int.MAX_VALUE) //设置结束帧
                    lottieSpreader?.setRepeatCount(LottieDrawable.INFINITE)// 设置循环播放
                    lottieSpreader?.playAnimation(); // 开始播放
                }
            }
        })
    }
    /**
     * 点击事件
     */
    override fun onClick(v: View) {
        // Handles ids from both layouts. Each pair maps a shared-layout button and its level-5
        // counterpart to one action.
        when (v.id) {
            R.id.iv_close, R.id.iv_jxs_close-> {
                dismiss()
                // The listener is notified after the dismiss. When it is null, only the dismiss
                // happens.
                mWeexListener?.onClickClose()
            }
            R.id.ll_consult, R.id.jinsConsultTv-> {//咨询
                RouterHelper.getInstance()
                    .findRouterServer(IWeexIntentProvider::class.java)
                    .intentToWeex(mContext, "weex://setting/settingManagerTeam.weex.js")

                // The dialog stays open only when setClickConsultIsDismiss(true) was called.
                if (!mIsDismiss) dismiss()
            }
            R.id.createPosterTv, R.id.createPosterJxsTv -> { //生成海报
               // The presenter is recreated here if it is absent, so the request still has a
               // receiver.
               if(mPresenter == null) mPresenter = PromotionPosterPresent(this)
                // The result is delivered to getPosterInfoSucc or getPosterInfoFail; this dialog
                // is not dismissed at this point.
                mPresenter?.getPromotionPosterInfo("2")// 获取推广海报数据

                 if(mUser!=null){
                     // Click event with type "0" for level 5 and "1" otherwise, matching the
                     // exposure event in updateSpreaderData.
                     HomeBPointAgent.onEvent(HomeEvent.ABM_000153, null, hashMapOf("type" to if (mUser!!.brandProviderLevel==5) "0" else "1"))
                 }
            }
            R.id.getPkgTv -> { //去开通
                jumpMiniProgram()
                HomeBPointAgent.onEvent(HomeEvent.ABM_000258)
                if (!mIsDismiss) dismiss()
            }
        }
    }

    /**
     * 跳转微信小程序
     */
    private fun jumpMiniProgram() {
        // The timestamp query value differs on each call, which makes each target page URL unique.
        val sellerInfo =
            "https://wap.shop.example/wechat/enterprise/?ts=${System.currentTimeMillis()}"
        // Encoded so the whole page address, including its own query string, travels as the single
        // url parameter of the mini program path.
        val sellerInfoEncode: String = URLEncoder.encode(sellerInfo, "UTF-8")
        val path = "/pages/web/index?url=$sellerInfoEncode" // 要跳转的小程序链接
        WXManager.getInstance().jumpMiniProgram(
            WXApiImpl.getInstance().getWXApi(),
            "YOUR_MINI_PROGRAM_ID",
            path
        )
    }

    //*********************海报请求***************************/
    override fun getPosterInfoSucc(bean: PromotionPosterResp.PromotionPosterBean) {
        // This dialog closes before the share dialog opens; the listener's reShowDlg is the hook
        // for bringing it back.
        dismiss()
        //创建分享数据
        val pictureShareBean = PictureShareBean()
        // The avatar comes from the cached user, while the nickname, date and background come from
        // the poster response.
        pictureShareBean.headImage = mUser?.headImg
        pictureShareBean.nickname = bean.nickname
        pictureShareBean.promotionDate = bean.promotionDate
        pictureShareBean.backGroundImg = bean.backGroundImg

        //创建弹窗参数
        val showDlgParamConfig = ShowDlgParamConfig.Builder("", false)
            .setPictureShareBean(pictureShareBean).build()

        //创建弹窗
        val shareDialog = ShareDialogFactory.getInstance().createShareDialog(
            mContext, "share_template_single",
            "share_poster_template_promote"
        )
        shareDialog.showDialog(showDlgParamConfig)
        // Attached after showDialog. When a listener is set, reShowDlg is called whenever the
        // share dialog is dismissed.
        shareDialog.setOnDismissListener {
            // 分享弹框关闭后通知重新显示
            mWeexListener?.reShowDlg()
        }
    }

    /**
     * When a listener is present, the dialog stays open on failure.
     */
    override fun getPosterInfoFail() {
        // 没有 Weex 回调时关闭弹框
        if (mWeexListener == null) dismiss()
    }


    //*****************Weex回调************/
    private var mWeexListener: OnWeexCloseListener? = null
    /**
     * Passing null removes the listener. The close, re-show and failure paths all check it before
     * use.
     */
    fun setCloseListener(listener: OnWeexCloseListener?) {
        mWeexListener = listener
    }

    /**
     * onClickClose follows a close-button dismiss, and reShowDlg follows the share dialog being
     * dismissed.
     */
    interface OnWeexCloseListener {
        fun onClickClose()
        fun reShowDlg()
    }

    /**
     * The back key closes the dialog only after setCancel(true); otherwise it is ignored.
     */
    override fun onBackPressed() {
        if(mIsCancel)super.onBackPressed()
    }

}
