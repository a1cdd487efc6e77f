/*
 * Binds search results and full course listings into rows with a cover, a name, a category, a
 * learner count, a video icon and a package label. Rows come from the base adapter's data list.
 * Taps are relayed to a search-specific functional interface through the base adapter's click
 * registration.
 */
package com.bravolin.learncenter.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bravolin.learncenter.R
import com.bravolin.learncenter.model.SearchCourseBean
import com.bravolin.learncenter.utils.FormatUtil
import com.bravolin.learncenter.utils.GliderHelper
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder

/**
 *@desc 搜索、全部课程
 */
class SearchDetailAdapter(private val context: Context) : BaseAdapter<SearchCourseBean.DataBean>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.module_learncenter_item_search_detail, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(viewHolder: ViewHolder, position: Int) {
        val iconImageView: ImageView = viewHolder.findView(R.id.iv_icon)
        val courseVideoImageView: ImageView = viewHolder.findView(R.id.iv_video)
        val packageText: TextView = viewHolder.findView(R.id.tv_course_package)
        val titleTextView: TextView = viewHolder.findView(R.id.tv_detail_title)
        val setSailTextView: TextView = viewHolder.findView(R.id.tv_set_sail)
        val learnNumTextView: TextView = viewHolder.findView(R.id.tv_learn_num)
        GliderHelper.runThumb(context, data[position].coverUrl, iconImageView)
        titleTextView.text = data[position].name
        setSailTextView.text = data[position].classificationName
        // learnedNum is passed to FormatUtil.formatCountContainSuffix, and its result is shown as
        // the learner count.
        learnNumTextView.text = FormatUtil.formatCountContainSuffix(data[position].learnedNum)
        // The category line is hidden when EmptyUtil judges classificationName empty. Its text was
        // already set above, so only its visibility changes here.
        if (EmptyUtil.isEmpty(data[position].classificationName)) {
            setSailTextView.visibility = View.GONE
        } else {
            setSailTextView.visibility = View.VISIBLE
        }
        if (data[position].fileType == 1) {
            courseVideoImageView.visibility = View.VISIBLE
        } else {
            courseVideoImageView.visibility = View.GONE
        }
        // type 1 marks a course package and shows the package label, while fileType 1 above marks
        // a video. Each flag is checked on its own, so a row can show both.
        if (data[position].type == 1) {
            packageText.visibility = View.VISIBLE
        } else {
            packageText.visibility = View.GONE
        }
    }

    /** Hands row taps (from the base adapter's row clicks) to the search page. */
    fun setOnItemClickListener(listener: OnItemSearchClickListener?) {
        // This overloads the base adapter's setter. Passing null still registers a wrapper, which
        // then ignores taps.
        setOnItemClickListener(com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener { view, position ->
            listener?.onItemClick(view, position)
        })
    }

    /**
     * It is declared as a fun interface so Kotlin callers can pass a lambda directly.
     */
    fun interface OnItemSearchClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
