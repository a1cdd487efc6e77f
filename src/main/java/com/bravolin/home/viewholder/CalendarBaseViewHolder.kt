/*
 * Binds one calendar venue item to a card. It sizes and loads a banner scaled by an image matrix,
 * paints a two-colour vertical gradient behind it, sets the reminder and theme button state, and
 * wires a banner click to routing plus an analytics event. setCountdownTime is called repeatedly
 * with the item to recompute state against server-corrected time, and it calls notifyList when the
 * start moment has just passed. Subclasses override dealViewHolder and notifyList, and the banner
 * callback checks loadingBannerUrl so that a recycled holder ignores images from an earlier bind.
 */
package com.bravolin.home.viewholder

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bravolin.home.R
import com.bravolin.home.buriedpoint.HomeBPointAgent
import com.bravolin.home.buriedpoint.event.HomeEvent
import com.bravolin.home.buriedpoint.event.HomePageEvent
import com.bravolin.home.manager.TimeStampManager
import com.bravolin.home.model.CalendarBannerListRes
import com.bravolin.home.view.CalendarInterestLayout
import com.bravolin.home.view.CalendarNotifyLayout
import com.bravolin.home.view.CalendarProcessingLayout
import com.bravolin.home.view.CalendarThemeLayout
import com.bravolin.router.RouterHelper
import com.bravolin.router.provider.IMultipleIntentProvider
import com.dalverix.library.framework.utils.DensityUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.ScreenUtil
import com.dalverix.library.webimage.AccessWebImage
import com.dalverix.library.webimage.data.ImageSuffix
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 我的日历
 */
abstract class CalendarBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
   var handler = Handler(Looper.getMainLooper())
   var currentIndex: Int? = -1
   var calendarNotifyLayout: CalendarNotifyLayout = itemView.findViewById(R.id.calendarNotifyLayout)
   var calendarProcessLayout: CalendarProcessingLayout = itemView.findViewById(R.id.calendarProcessLayout)
   var img_banner: ImageView = itemView.findViewById(R.id.img_banner)
   var rl_viewGroup: RelativeLayout = itemView.findViewById(R.id.rl_viewGroup)
   var fl_themeLayout: CalendarThemeLayout = itemView.findViewById(R.id.fl_themeLayout)
   var fl_interestLayout: CalendarInterestLayout = itemView.findViewById(R.id.fl_interestLayout)
   /**
    * WebP suffix with parameter 90, applied to every banner load from this holder.
    */
   var suffix: ImageSuffix = ImageSuffix.suffixTypeWebp(90)
   /**
    * Last banner URL requested by bindDataWithView; the async callback compares against it so a
    * late image from an earlier bind of this recycled holder is dropped.
    */
   private var loadingBannerUrl: String? = null

   open fun dealViewHolder() {}

   /**
    * Called by setCountdownTime when server time is 0–100 ms past the item's start; the default
    * does nothing.
    */
   open fun notifyList() {}

   /**
    * A null context skips everything, including the click listener; only the colour string is
    * split before that check.
    */
   open fun bindDataWithView(calendarListItem: CalendarBannerListRes.BranchVenueList, position: Int, context: Context?) {
      var color: IntArray?
      val bannerUrl = calendarListItem.bannerUrl
      val bannerBgColor = calendarListItem.goodsBackground
      //背景颜色数组
      var colors: List<String>? = null
      if (bannerBgColor != null) {
         try {
            // For example, "#FF0000,#00FF00" gives two entries; entries are not trimmed, so a
            // space after the comma reaches Color.parseColor, which throws, and the catch below
            // handles it.
            colors = bannerBgColor.split(",")
         } catch (e: Exception) {
            e.printStackTrace()
         }
      }
      if (context != null) {
         //加载banner
         val bannerWidth = calendarListItem.bannerWidth
         val bannerHeight = calendarListItem.bannerHeight

         // Banner, interest and theme state are updated only when both dimensions are positive and
         // the URL is non-empty; otherwise the previous bind's image and state stay on the
         // recycled view.
         if (bannerWidth != null && bannerHeight != null && bannerWidth > 0 && bannerHeight > 0 && bannerUrl != null && "" != bannerUrl) {
            //如果banner下面有其他商品,高度就是178dp
            if (EmptyUtil.isNotEmpty(calendarListItem.goodsList)) {
               val layoutParams = img_banner.layoutParams
               if (layoutParams != null) {
                  layoutParams.height = DensityUtil.dipToPx(178f)
                  img_banner.layoutParams = layoutParams
               }
               // The image callback reads maxHeight to compute the vertical scale, so it must
               // match the height set just above.
               img_banner.maxHeight = DensityUtil.dipToPx(178f)
            } else {
               val layoutParams = img_banner.layoutParams
               if (layoutParams != null) {
                  layoutParams.height = DensityUtil.dipToPx(148f)
                  img_banner.layoutParams = layoutParams
               }
               img_banner.maxHeight = DensityUtil.dipToPx(148f)
            }
            // Recorded before the request starts so onResourceReady can tell whether the image is
            // still wanted.
            loadingBannerUrl = bannerUrl
            AccessWebImage.with(context).load(bannerUrl).override(bannerWidth, bannerHeight)
                    .placeholder(R.drawable.lib_home_banner_placeholder).imageSuffix(suffix).into(object : SimpleTarget<Drawable?>() {
                       override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                          // A holder rebound to another URL while this load was in flight discards
                          // the result here.
                          if (loadingBannerUrl != bannerUrl) return
                          try {
                             val drawableW = resource.intrinsicWidth
                             val drawableH = resource.intrinsicHeight
                             // sx fits the drawable's width to the screen width minus 24dp, e.g.
                             // (1080 − 72) / 504 = 2.0 at density 3. sy targets the view's height,
                             // 178dp or 148dp.
                             val sx = (ScreenUtil.getScreenWidth() - DensityUtil.dipToPx(24f)) * 1.0f / drawableW * 1.0f
                             // For example, a maxHeight of 534px (178dp at density 3) over a
                             // 267px-tall drawable gives 2.0; sx and sy are computed
                             // independently, so the aspect ratio is not preserved.
                             val sy = img_banner.maxHeight * 1.0f / drawableH * 1.0f
                             val matrix = Matrix()
                             matrix.setScale(sx, sy)
                             matrix.postTranslate(0f, 0f)
                             img_banner.imageMatrix = matrix
                             img_banner.setImageDrawable(resource)
                          } catch (e: Exception) {
                             // If the scaling step throws, the drawable is still shown, without
                             // the matrix.
                             img_banner.setImageDrawable(resource)
                          }

                       }
                    })
            fl_interestLayout.initInterestState(calendarListItem)
            //判断状态，改变底部按钮
            fl_themeLayout.changeState(calendarListItem, calendarProcessLayout, calendarNotifyLayout)
         }

         //背景颜色
         try {
            // At least two entries are needed, and a single colour leaves the previous background
            // in place; colors[0] (rightColor) becomes the top of the TOP_BOTTOM gradient.
            if (colors != null && colors.size > 1) {
               val rightColor = colors[0]
               val leftColor = colors[1]

               //用渐变的颜色生成
               color = IntArray(2)
               // An empty entry, as in ",#FFFFFF", falls back to #F2CA98; an invalid string
               // throws, and the catch leaves the background unchanged.
               color[0] = Color.parseColor(if (TextUtils.isEmpty(rightColor)) "#F2CA98" else rightColor)
               color[1] = Color.parseColor(if (TextUtils.isEmpty(leftColor)) "#F2CA98" else leftColor)


               val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, color)
               rl_viewGroup.background = drawable
            }
         } catch (e: Exception) {
            e.printStackTrace()
         }

         //提醒状态
         if (calendarListItem.showReserve != null && calendarListItem.isReserved != null) {
            calendarNotifyLayout.setNotifyState(calendarListItem)
         }

         // The listener captures this bind's item and context and replaces the one from any
         // previous bind.
         img_banner.setOnClickListener { v ->
            val title = calendarListItem.title
            val jumpUrl = calendarListItem.url
            val apm = calendarListItem.apm
            // There is no route without a jump URL, but the analytics event below fires on every
            // click.
            if (!TextUtils.isEmpty(jumpUrl)) {
               val map = HashMap<String, String>()
               map["title"] = if (title == null) "" else title
               RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java).executeIntent(context, jumpUrl, map)
            }
            val bpId = calendarListItem.id.toString()
            val mapBp = HashMap<String, String>()
            mapBp["ID"] = bpId
            // title.toString() and jumpUrl.toString() give the text "null" when absent, unlike the
            // empty-string fallbacks used for the routing title and apm.
            mapBp["content"] = title.toString()
            mapBp["jumpLink"] = jumpUrl.toString()
            mapBp["apm"] = if (apm == null) "" else apm
            //首页埋点
            HomeBPointAgent.onEvent(HomeEvent.ABM_258, HomePageEvent.ABM_Workbench, mapBp)

         }
      }
   }

   /** 按服务器时间刷新状态，刚到开始时间时刷新列表 */
   fun setCountdownTime(value: Any?) {
      if (value is CalendarBannerListRes.BranchVenueList) {
         // Server time is the local clock plus the offset kept by TimeStampManager.
         val serverTime = System.currentTimeMillis() + TimeStampManager.getInstance().getTimeDiff()
         //距开始时间已过的毫秒数
         val startTimestamp = serverTime - (value.startTimestamp ?: 0L)
         // notifyList runs only if a call lands within 100 ms after the start; for example, a
         // start of 10,000 and a server time of 10,050 give 50 and trigger it.
         if (startTimestamp >= 0 && startTimestamp <= 100) {
            notifyList()
         }
         //判断状态，改变按钮
         fl_themeLayout.changeState(value, calendarProcessLayout, calendarNotifyLayout)
         // The listener is attached once per holder and reused across binds, forwarding
         // before-start and after-start info to the interest layout.
         if (fl_themeLayout.getOnStateChangeListener() == null) {
            fl_themeLayout.setOnStateChangeListener(object : CalendarThemeLayout.OnStateChangeListener {
               override fun setBeforeInfo(value: CalendarBannerListRes.BranchVenueList) {
                  fl_interestLayout.setInterestBeforeStart(value)
               }

               override fun setAfterInfo(value: CalendarBannerListRes.BranchVenueList) {
                  fl_interestLayout.setInterestAfterStart(value)
               }
            })
         }
      }
   }
}
