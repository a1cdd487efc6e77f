/*
 * Binds each entry to a row showing a thumbnail icon and the entry's title, loading the icon
 * through GliderHelper.runThumb.
 */
package com.bravolin.learncenter.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bravolin.learncenter.R
import com.bravolin.learncenter.model.HotAreaInfoBean
import com.bravolin.learncenter.utils.GliderHelper
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder

class HomeTitleAdapter(private val context: Context):BaseAdapter<HotAreaInfoBean.DataBean>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.module_learncenter_item_home_title, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(holder: ViewHolder, position: Int) {
        val iv_icon = holder.findView<ImageView>(R.id.iv_icon)
        val tv_show = holder.findView<TextView>(R.id.tv_show)

        // Stays null when the entry has no imageDetail, so runThumb is still called, with a null
        // URL. The title is set either way.
        var url:String? = null
        if(data.get(position).imageDetail!=null){
           url = data.get(position).imageDetail?.fileUrl
        }

        GliderHelper.runThumb(context,url,iv_icon)

        tv_show.text = data.get(position).title

    }

}
