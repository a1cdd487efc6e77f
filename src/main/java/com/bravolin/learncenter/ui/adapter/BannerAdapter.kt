/*
 * Feeds a ViewPager with one banner page per list entry, loading each entry's image as WebP with
 * rounded corners. The adapter also registers itself as the pager's page-change listener, so
 * onPageSelected keeps currentPosition in step with the visible page. A tap on any page's info
 * area reports that stored index to the listener set through setItemClickListener, not the
 * position the tapped view was built for.
 */
package com.bravolin.learncenter.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bravolin.learncenter.R
import com.bravolin.learncenter.model.HotAreaInfoBean
import com.dalverix.library.webimage.AccessWebImage
import com.dalverix.library.webimage.data.ImageSuffix
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class BannerAdapter(private val mContext: Context, viewPager: ViewPager, private val list: List<HotAreaInfoBean.DataBean>) : PagerAdapter(),
    View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Shared by every page: corners rounded with a 24-pixel radius, and the same default drawable
     * shown while loading and when loading fails.
     */
    private val mOptions: RequestOptions =
        RequestOptions
            .bitmapTransform(RoundedCorners(24))
            .error(R.drawable.module_learncenter_default_graph)
            .placeholder(R.drawable.module_learncenter_default_graph)

    /**
     * Starts at 0 and changes only when the pager calls onPageSelected, so a tap before any page
     * change reports index 0.
     */
    private var currentPosition:Int = 0
    private var itemClickListener: ItemClickListener? = null

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    init {
        // Removes every listener already on the pager before adding this one, so after
        // construction this adapter is the pager's only page-change listener.
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(this)
    }


    override fun getCount(): Int {
        return list.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflate: View = LayoutInflater.from(mContext).inflate(R.layout.module_learncenter_item_vpbanner, null)
        val ll_info = inflate.findViewById<ViewGroup>(R.id.ll_info)

        val iv_banner = inflate.findViewById<ImageView>(R.id.iv_banner)

        AccessWebImage.with(mContext)
            .load(list.get(position).imageDetail?.fileUrl)
            .imageSuffix(ImageSuffix.suffixTypeWebp(90))
            .apply(mOptions)
            .into(iv_banner)

        ll_info.setOnClickListener(this)
        container.addView(inflate)
        return inflate
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun onClick(view: View) {
        itemClickListener?.onItemClick(currentPosition)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        currentPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }


    interface ItemClickListener {
        fun onItemClick(index: Int)
    }

}
