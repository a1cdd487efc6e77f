/*
 * Binds each entry of the base adapter's data list to a RecyclerView row that shows only that
 * entry's image. The image is fetched as WebP through AccessWebImage, with rounded corners and the
 * module's default drawable as both placeholder and error image.
 */
package com.bravolin.learncenter.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bravolin.learncenter.R
import com.bravolin.learncenter.model.HotAreaInfoBean
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder
import com.dalverix.library.webimage.AccessWebImage
import com.dalverix.library.webimage.data.ImageSuffix
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class BoutiqueItemsAdapter(private val context: Context) : BaseAdapter<HotAreaInfoBean.DataBean>() {

    /**
     * The corner radius here is 10 pixels, smaller than the 24 used for banner pages.
     */
    private val mOptions: RequestOptions =
        RequestOptions
            .bitmapTransform(RoundedCorners(10))
            .error(R.drawable.module_learncenter_default_graph)
            .placeholder(R.drawable.module_learncenter_default_graph)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.module_learncenter_item_boutique_items, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(holder: ViewHolder, position: Int) {

        val ivBoutique = holder.findView<ImageView>(R.id.iv_boutique)

        AccessWebImage.with(context)
            .load(data.get(position).imageDetail?.fileUrl)
            .imageSuffix(ImageSuffix.suffixTypeWebp(90))
            .apply(mOptions)
            .override(context.resources.getDimensionPixelSize(R.dimen.lib_widgets_dp_375), context.resources.getDimensionPixelSize(R.dimen.lib_widgets_dp_120))
            .into(ivBoutique)
    }

}
