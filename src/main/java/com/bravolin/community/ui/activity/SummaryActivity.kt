/*
 * Shows a personal summary screen whose content comes from SummaryPresenter: initView sets up the
 * title bar and click handlers, initData requests the data, and the result comes back through
 * getSummaryData. That callback stores the entity in mEntity. It then either forwards at once to a
 * web page, when a disk-stored H5 value for pageShowKey says so, or plays the summary video. When
 * playback completes, playComplete forwards to the personal link. mEntity is shared by
 * getSummaryData, playComplete and the share button. bindVideo changes static Jzvd settings, and
 * onDestroy restores them, so no other player inherits them.
 */
package com.bravolin.community.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.bravolin.LibMaterialManager
import com.bravolin.community.buriedpoint.CommunityBPointAgent
import com.bravolin.community.buriedpoint.CommunityPageEvent
import com.bravolin.community.buriedpoint.event.CommunityClickEvent
import com.bravolin.community.jzvd.JZMediaAliyun
import com.bravolin.community.jzvd.SummaryJzvdStd
import com.bravolin.community.model.SummaryResponse
import com.bravolin.community.mvp.p.SummaryPresenter
import com.bravolin.community.mvp.v.SummaryView
import com.bravolin.community.ui.dialog.SummaryShareDialog
import com.bravolin.material.R
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean
import com.dalverix.library.core.util.ACGSystemBarUtils
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.framework.utils.DensityUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.webimage.AccessWebImage
import com.dalverix.library.webimage.transformation.RingTransformation
import com.dalverix.library.x5webview.manager.H5TxDataManager
import com.dalverix.library.x5webview.x5.X5Activity
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.app.hubert.guide.util.LogUtil
import com.lxj.xpopup.XPopup
import org.json.JSONObject

class SummaryActivity : BaseBuriedPointActivity<SummaryPresenter>(), SummaryView, View.OnClickListener,
    SummaryJzvdStd.OnPlayCompleteListener {

    /**
     * Filled by the ARouter injector from the "is_show_summary" intent extra; the injector applies
     * !! to the current value, so it must stay non-null until injection.
     */
    @JvmField
    var mIsShowSummary: Boolean? = false

    /**
     * Assigned in initView; onResume, onDetachedFromWindow and onDestroy all read it, so initView
     * must have run before any of them.
     */
    private lateinit var lottie_summary: LottieAnimationView
    private var mIsSkipSummary: Boolean? = false

    /**
     * Assigned only in getSummaryData. playComplete reads it without a check, which works because
     * bindVideo, and so playback, is reached only after the assignment; the share handler checks
     * isInitialized instead.
     */
    private lateinit var mEntity: SummaryResponse.Entity

    /**
     * Returns null while mIsSkipSummary is true; otherwise builds the PageBean once and caches it
     * in the inherited mPage, so later calls return the same instance.
     */
    override fun getPageBean(): PageBean? {
        if (mIsSkipSummary == true){
            return null
        }
        if (mPage == null) {
            mPage = PageBean()
            mPage.page_id = CommunityPageEvent.ABM_SHEQU_GERENZONGJIE.id
            mPage.page_name = CommunityPageEvent.ABM_SHEQU_GERENZONGJIE.name
        }
        return mPage
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the intent extra is already in the field when
        // the base class's onCreate work runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        lottie_summary = findViewById(R.id.lottie_summary)
        val titleBar = findViewById<FrameLayout>(R.id.summary_titleBar)

        // Requests dark-background system bar styling, then pushes the title bar down by the
        // status bar height so it sits below the status bar.
        ACGSystemBarUtils.setAppearanceLightSystemBars(window, false)
        val params = titleBar.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = ACGSystemBarUtils.getStatusBarHeight()
        titleBar.layoutParams = params

        findViewById<View>(R.id.summary_back).setOnClickListener(this)
        findViewById<View>(R.id.summary_share).setOnClickListener(this)
        findViewById<View>(R.id.summary_open_btn).setOnClickListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The presenter answers asynchronously through getSummaryData; nothing is bound to the
        // views here.
        mPresenter.requestSummaryP()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.module_material_activity_summary
    }

    override fun onResume() {
        super.onResume()
        // Guarded so a resume while the animation is still running doesn't restart it from the
        // first frame.
        if (!lottie_summary.isAnimating) {
            lottie_summary.playAnimation()
        }
    }

    override fun onBackPressed() {
        // Back is swallowed if the page is already finishing, or if Jzvd.backPress() consumed it
        // (for example to leave a full-screen player), so the activity stays open in that case.
        if (CommonUtil.pageIsFinished(this) || Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (lottie_summary.isAnimating) {
            lottie_summary.cancelAnimation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (lottie_summary.isAnimating) {
            lottie_summary.cancelAnimation()
        }
        // SAVE_PROGRESS and the display type are static Jzvd settings that bindVideo changed; they
        // are reset to their normal values before every video is released.
        Jzvd.SAVE_PROGRESS = true
        Jzvd.setVideoImageDisplayType(0)
        JzvdStd.releaseAllVideos()
    }

    override fun initPresenter(): SummaryPresenter {
        mPresenter = SummaryPresenter(this)
        return mPresenter
    }

    /**
     * Looks the player up before the empty check, so an empty URL leaves the player with its
     * layout visibility. Otherwise it plays the proxied URL with the JZMediaAliyun engine, an
     * empty title and screen mode 0, and registers this activity for completion callbacks.
     */
    private fun bindVideo(videoUrl: String) {
        val jzvd: SummaryJzvdStd = findViewById(R.id.summary_video_jz)
        if (EmptyUtil.isEmpty(videoUrl)) return
        val proxyUrl = LibMaterialManager.getProxy().getProxyUrl(videoUrl)
        Jzvd.SAVE_PROGRESS = false
        SummaryJzvdStd.setVideoImageDisplayType(2)
        jzvd.visibility = View.VISIBLE
        jzvd.posterImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        jzvd.posterImageView.setImageResource(R.drawable.icon_video_cover_ann)
        jzvd.setCompleteListener(this)
        jzvd.setUp(proxyUrl, "", 0, JZMediaAliyun::class.java)
        jzvd.startVideo()
    }

    /**
     * Forwards to personalJumpLink, which also closes this page; with an empty link the page
     * simply stays on the finished video.
     */
    override fun playComplete() {
        if (EmptyUtil.isNotEmpty(mEntity.personalJumpLink)) {
            goNextPage(this, mEntity.personalJumpLink)
        }
    }

    /**
     * Each highlighted number is located with indexOf on marker characters in the formatted string
     * resources, so those resources must keep the markers. A missing marker gives -1, and setSpan
     * rejects negative or reversed ranges.
     */
    private fun bindData(data: SummaryResponse.Entity) {
        val txt01 = findViewById<TextView>(R.id.summary_txt01_tv)
        val year = findViewById<ImageView>(R.id.summary_year_iv)
        val txt02 = findViewById<TextView>(R.id.summary_txt02_tv)
        val txt03 = findViewById<TextView>(R.id.summary_txt03_tv)
        val txt04 = findViewById<TextView>(R.id.summary_txt04_tv)

        //头像
        AccessWebImage.with(this).load(data.headImage)
            .placeholder(R.drawable.icon_empty_photo)
            .error(R.drawable.icon_empty_photo)
            .transformation(
                RingTransformation(DensityUtil.dipToPx(2F), null, Color.parseColor("#ffc27f13"))
            )
            .expectWidth(DensityUtil.dipToPx(62F))
            .override(DensityUtil.dipToPx(62F))
            .into(findViewById<ImageView>(R.id.summary_header_iv))

        //工龄数字
        when (data.joinedYears) {
            // Only 0 to 5 years have images; any other value leaves the image from the layout
            // unchanged.
            0 -> year.setImageResource(R.drawable.module_material_year_zero)
            1 -> year.setImageResource(R.drawable.module_material_year_one)
            2 -> year.setImageResource(R.drawable.module_material_year_two)
            3 -> year.setImageResource(R.drawable.module_material_year_three)
            4 -> year.setImageResource(R.drawable.module_material_year_four)
            5 -> year.setImageResource(R.drawable.module_material_year_five)
        }

        //昵称
        val nickName = getString(R.string.module_material_summary_nickname, data.nickName)
        // Colours from the first space to the end, so the formatted nickname string must contain a
        // space before the name.
        val nickSpan = SpannableString(nickName)
        nickSpan.setSpan(
            ForegroundColorSpan(Color.parseColor("#F5CF98")),
            nickName.indexOf(" "),
            nickName.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        val nameTV = findViewById<TextView>(R.id.summary_name_tv)
        nameTV.text = nickSpan

        //第一行文案
        if (data.joinedYears < 1 && data.joinedDays < 1) {
            // A fixed welcome line is shown when both years and days are below one.
            txt01.text = "欢迎加入ABM"
        } else if (data.joinedYears < 1) {
            // Under one year, only the day count is styled. For content such as "X了45天", the span
            // runs from just after 了 to just before 天 and covers "45".
            val content = getString(R.string.module_material_summary_txt01_day_tv, data.joinedDays)
            val contentSpan = SpannableString(content)
            contentSpan.setSpan(
                ForegroundColorSpan(Color.parseColor("#F5CF98")),
                content.indexOf("了") + 1,
                content.indexOf("天"),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            contentSpan.setSpan(
                AbsoluteSizeSpan(DensityUtil.dipToPx(24f)),
                content.indexOf("了") + 1,
                content.indexOf("天"),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            txt01.text = contentSpan
        } else if(data.joinedYears==1 && data.joinedDays==0){
            val content = getString(R.string.module_material_summary_txt01_tv, data.joinedYears, data.joinedDays)
            val contentSpan = SpannableString(content)
            contentSpan.setSpan(
                ForegroundColorSpan(Color.parseColor("#F5CF98")),
                content.indexOf("了") + 1,
                content.indexOf("年"),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            contentSpan.setSpan(
                AbsoluteSizeSpan(DensityUtil.dipToPx(24f)),
                content.indexOf("了") + 1,
                content.indexOf("年"),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            txt01.text = contentSpan
        } else {
            // Remaining cases (one year with days, or more than one year) style two numbers: the
            // years between 了 and 年, and the days between 年 and 天.
            val content = getString(
                R.string.module_material_summary_txt01_tv,
                data.joinedYears,
                data.joinedDays
            )
            val contentSpan = SpannableString(content)
            contentSpan.setSpan(
                ForegroundColorSpan(Color.parseColor("#F5CF98")),
                content.indexOf("了") + 1,
                content.indexOf("年"),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            contentSpan.setSpan(
                ForegroundColorSpan(Color.parseColor("#F5CF98")),
                content.indexOf("年") + 1,
                content.indexOf("天"),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            contentSpan.setSpan(
                AbsoluteSizeSpan(DensityUtil.dipToPx(24f)),
                content.indexOf("了") + 1,
                content.indexOf("年"),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            contentSpan.setSpan(
                AbsoluteSizeSpan(DensityUtil.dipToPx(24f)),
                content.indexOf("年") + 1,
                content.indexOf("天"),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            txt01.text = contentSpan
        }
        //第二行文案
        if (data.joinedYears < 1 || (data.servedMemberNum < 1 && data.expandCustomerNum < 1)) {
            txt02.visibility = View.GONE
        } else {
            val content = getString(R.string.module_material_summary_txt02_tv, data.joinedYears)
            val contentSpan = SpannableString(content)
            contentSpan.setSpan(
                ForegroundColorSpan(Color.parseColor("#F5CF98")),
                content.indexOf("这") + 1,
                content.indexOf("年"),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            contentSpan.setSpan(
                AbsoluteSizeSpan(DensityUtil.dipToPx(24f)),
                content.indexOf("这") + 1,
                content.indexOf("年"),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            txt02.text = contentSpan
        }
        //第三行文案
        if (data.servedMemberNum < 1) {
            txt03.visibility = View.GONE
        } else {
            val content =
                getString(R.string.module_material_summary_txt03_tv, data.servedMemberNum)
            val contentSpan = SpannableString(content)
            contentSpan.setSpan(
                ForegroundColorSpan(Color.parseColor("#F5CF98")),
                content.indexOf("了") + 1,
                content.indexOf("个"),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            contentSpan.setSpan(
                AbsoluteSizeSpan(DensityUtil.dipToPx(24f)),
                content.indexOf("了") + 1,
                content.indexOf("个"),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            txt03.text = contentSpan
        }
        //第四行文案
        if (data.expandCustomerNum < 1) {
            txt04.visibility = View.GONE
        } else {
            val content =
                getString(R.string.module_material_summary_txt04_tv, data.expandCustomerNum)
            val contentSpan = SpannableString(content)
            contentSpan.setSpan(
                ForegroundColorSpan(Color.parseColor("#F5CF98")),
                content.indexOf("了") + 1,
                content.indexOf("人"),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            contentSpan.setSpan(
                AbsoluteSizeSpan(DensityUtil.dipToPx(24f)),
                content.indexOf("了") + 1,
                content.indexOf("人"),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            txt04.text = contentSpan
        }
    }

    /**
     * Animates the "alpha" property from -1 to 1 over 1080 ms and makes the target VISIBLE when
     * the animation starts. The target must be a View, or that cast throws. The caller must start
     * the returned animator.
     */
    private fun getAlphaAnimator(target: Any): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(target, "alpha", -1f, 1f)
        animator.duration = 1080
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                (target as View).visibility = View.VISIBLE
            }
        })
        return animator
    }

    /**
     * Presenter callback. The entity is stored first so that playComplete and the share button can
     * use it on either path.
     */
    override fun getSummaryData(data: SummaryResponse.Entity) {
        LogUtil.d("接口数据：$data")
        mEntity = data
        val pageKey = data.pageShowKey
        val jumpUrl = data.topicJumpLink
        if (EmptyUtil.isNotEmpty(pageKey)) {
            // The stored value is parsed as JSON, so malformed text makes the JSONObject
            // constructor throw here.
            val value = H5TxDataManager.getInstance().h5TxGetValueFrmDisk(pageKey)
            if (EmptyUtil.isNotEmpty(value)) {
                val jsonObject = JSONObject(value)
                // Any other storageValue (a missing one defaults to "0") or a null topicJumpLink
                // falls through to the video. The return skips bindVideo when the page forwards.
                if (jsonObject.has("storageValue") && "1" == jsonObject.optString("storageValue", "0") && (jumpUrl != null)) { //storageValue=1时，跳转到指定页面
                    goNextPage(this, jumpUrl)
                    return
                }
                bindVideo(data.videoUrl)
            } else {
                bindVideo(data.videoUrl)

            }
        } else {
            bindVideo(data.videoUrl)

        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.summary_back -> finish()
            R.id.summary_share -> {
                // Share is ignored until the data has arrived, because the dialog is built from
                // mEntity.
                if (!::mEntity.isInitialized) return
                // The dialog is not dismissed by back presses or outside taps. The click event is
                // reported after the dialog is shown.
                XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(SummaryShareDialog(this, mEntity)).show()
                CommunityBPointAgent.onEvent(
                    CommunityClickEvent.ABM_193,
                    CommunityPageEvent.ABM_SHEQU_GERENZONGJIE
                )
            }
            R.id.summary_open_btn -> showAnniversaryAct()
        }
    }

    /**
     * finish runs only in onArrival, so if the route can't be reached, this page stays open.
     */
    private fun showAnniversaryAct() {
        //跳转前把视频显示模式改一下
        Jzvd.setVideoImageDisplayType(0)
        ARouter.getInstance().build("/community/anniversary")
            .navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    finish()
                }
            })
    }

    /**
     * Opens X5Activity with the URL in the "link" extra. Both shown callers pass this activity, so
     * NEW_TASK is not added on those paths. The page then finishes itself, and
     * overridePendingTransition(0, 0) turns off the switch animation.
     */
    private fun goNextPage(context: Context, url: String) {
        val intent = Intent(
            context,
            X5Activity::class.java
        )
        intent.putExtra("link", url)
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
        finish()
        overridePendingTransition(0, 0)
    }
}
