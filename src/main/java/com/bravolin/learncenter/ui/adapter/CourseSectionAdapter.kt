/*
 * Lists a course's sections in a RecyclerView, each row showing the name, a mm:ss duration and a
 * status area. onBind first sets the status area from the section's status code. The row chosen
 * through setSelectPosition then overrides it with a highlighted background and an animated
 * playing indicator. Last, when the course is not compulsory, the lock icon is hidden whatever
 * status gave it. Row taps come from the base adapter's click handling and are forwarded through
 * this adapter's own listener interface.
 */
package com.bravolin.learncenter.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bravolin.learncenter.R
import com.bravolin.learncenter.model.SectionBean
import com.bravolin.learncenter.utils.FormatUtil
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder
import com.dalverix.library.webimage.AccessWebImage

class CourseSectionAdapter(private val context: Context) : BaseAdapter<SectionBean.DataBean.SectionListBean>() {

    private var isCompulsory:Boolean = false // 是否必修

    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted until another
     * position is set.
     */
    private var mPositoion:Int = 0

    fun setSelectPosition(positoion: Int) {
        this.mPositoion = positoion
        // Rebinds every row so the old selection loses its highlight and the new one gains it.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.module_learncenter_item_course_section, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(holder: ViewHolder, position: Int) {
        val ll_section_bg = holder.findView<LinearLayout>(R.id.ll_section_bg)  //课程字 背景
        val tv_section_title = holder.findView<TextView>(R.id.tv_section_title)             //课程字
        val tv_status_learning = holder.findView<TextView>(R.id.tv_status_learning)         //状态文字
        val iv_status_lock = holder.findView<ImageView>(R.id.iv_status_lock)           //锁
        val ll_be_learning = holder.findView<LinearLayout>(R.id.ll_be_learning)             //左边部分
        val iv_learning = holder.findView<ImageView>(R.id.iv_learning)                 //跳动的音频
        val tv_section_duration = holder.findView<TextView>(R.id.tv_section_duration)       //课时


        if(data.get(position)!=null){
            tv_section_title.text = data.get(position).sectionName

            // The same totalTimeLength also serves as the denominator of the progress percentage
            // below.
            val stampToDate = FormatUtil.stampToDateMill(data.get(position).totalTimeLength, "mm:ss")
            tv_section_duration.text = stampToDate

            if (data.get(position).status == 1) {  //1 已学完 2 未学习 3 学习中 4 锁定
                ll_be_learning.visibility = View.GONE
                tv_status_learning.visibility = View.VISIBLE
                iv_status_lock.visibility = View.GONE
                tv_status_learning.text = "已学完"
                tv_status_learning.setTextColor(context.resources.getColor(R.color.lib_widgets_color_999999))
            } else if (data.get(position).status == 2) {
                ll_be_learning.visibility = View.GONE
                tv_status_learning.visibility = View.VISIBLE
                iv_status_lock.visibility = View.GONE
                tv_status_learning.text = "未学习"
                tv_status_learning.setTextColor(context.resources.getColor(R.color.lib_widgets_color_999999))
            } else if (data.get(position).status == 3) {
                ll_be_learning.visibility = View.GONE
                tv_status_learning.visibility = View.VISIBLE
                iv_status_lock.visibility = View.GONE

                var learingNum =  0L

                if(data.get(position).totalTimeLength>0){
                     // Integer percentage of videoLength over totalTimeLength, truncated: 90000 of
                     // 300000 gives 30, shown as "已学习30%". A zero or negative total leaves the
                     // value at 0.
                     learingNum = data.get(position).videoLength * 100 / data.get(position).totalTimeLength
                }

                // Only a non-negative value replaces the text; with a negative one the label keeps
                // the text it already had.
                if (learingNum >= 0) {
                    tv_status_learning.text = "已学习" + learingNum + "%"
                }
                tv_status_learning.setTextColor(context.resources.getColor(R.color.lib_widgets_color_FF4E00))
            } else {
                // Status 4, and any code outside 1 to 3, ends here and shows only the lock icon.
                ll_be_learning.visibility = View.GONE
                tv_status_learning.visibility = View.GONE
                iv_status_lock.visibility = View.VISIBLE
            }

            // The selected row hides both the status label and the lock icon, whatever its status,
            // and shows the playing indicator instead.
            if (mPositoion == position) {//本次位置
                ll_section_bg.setBackgroundResource(R.drawable.icon_course_section_bg_selected)
                tv_section_title.setTextColor(context.resources.getColor(R.color.lib_widgets_color_111111))
                tv_section_duration.setTextColor(context.resources.getColor(R.color.lib_widgets_color_FF4E00))
                tv_status_learning.visibility = View.GONE
                iv_status_lock.visibility = View.GONE
                ll_be_learning.visibility = View.VISIBLE
                AccessWebImage.with(context).load(R.drawable.icon_status_learning).asGif()
                    .into(iv_learning)
            } else {
                ll_section_bg.setBackgroundResource(R.drawable.icon_course_section_bg_normal)
                tv_section_title.setTextColor(context.resources.getColor(R.color.lib_widgets_color_666666))
                tv_section_duration.setTextColor(context.resources.getColor(R.color.lib_widgets_color_999999))

                // Unselected rows get back the status area chosen above: the lock icon for status
                // 4 and the label for any other status.
                if (data.get(position).status != 4) {
                    tv_status_learning.visibility = View.VISIBLE
                } else {
                    iv_status_lock.visibility = View.VISIBLE
                }

                ll_be_learning.visibility = View.GONE
            }

            // Applied last so it overrides every branch above: without the compulsory flag no row
            // ever shows the lock icon.
            if(!isCompulsory){
                iv_status_lock.visibility = View.GONE
            }
        }
    }

    /**
     * Does not refresh rows; the flag takes effect the next time rows are bound.
     */
    fun setIsCompulsory(isCompulsory:Boolean) {
        this.isCompulsory = isCompulsory
    }

    /** Hands row taps (from the base adapter's row clicks) to the page's listener. */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        // Wraps the caller's listener in the library's OnItemClickListener. Passing null still
        // installs a wrapper, which then does nothing on tap.
        setOnItemClickListener(com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener { view, position ->
            listener?.onItemClick(view, position)
        })
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
