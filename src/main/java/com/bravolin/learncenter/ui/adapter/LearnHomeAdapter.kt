/*
 * Binds each compulsory course package shell to a row that shows a level icon, a name, a
 * new-course badge and either a status label or a nested course list, and wires taps on that
 * nested list. onCreateViewHolder gives every StudyViewHolder its own CourseDetailAdapter with a
 * vertical LinearLayoutManager. onBind then feeds that adapter the shell's packageList and lock
 * flag, plus the intro and URL when the shell is locked. The level set through setLevel is shared
 * state read during binding to pick which shell's list is expanded. setLevel does not refresh
 * rows, so set it before binding or follow it with a notify. A tap on a nested course either opens
 * a lock dialog or starts CoursePackageDetailActivity, and both paths then report a click event.
 */
package com.bravolin.learncenter.ui.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.model.CompulsoryPackageBean
import com.bravolin.learncenter.ui.activity.CoursePackageDetailActivity
import com.bravolin.learncenter.ui.dialog.CourseLockDialog
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder

/**
 * describe:学习首页的课程（nativeData）数据组装
 *
 */
class LearnHomeAdapter (private val context: Context) : BaseAdapter<CompulsoryPackageBean.DataBean>() {

    //课程包解锁的级别
    private var level=0;
    /**
     * Only stores the unlocked level; rows already on screen keep their old expansion until they
     * are bound again.
     */
    fun setLevel(level:Int){
        this.level=level
    }

    /**
     * Only StudyViewHolder rows are bound; any other holder type is left as it is. Each visibility
     * is set on every path, so a recycled row never keeps the previous shell's state.
     */
    override fun onBind(holder: ViewHolder, position: Int) {
        if (holder is LearnHomeAdapter.StudyViewHolder) {
            val ivLevel = holder.findView<ImageView>(R.id.iv_level)
            val tvPackageName=holder.findView<TextView>(R.id.tv_package_name)
            val tvCourseNew=holder.findView<TextView>(R.id.tv_new_course)
            val tvCoursePackStatus=holder.findView<TextView>(R.id.tv_package_status)
            //设置级别的icon
            when(data[position].packageShellLevel){
                // Levels 2 to 5 each get their own icon; any other value, such as 0, 1 or 6, falls
                // back to the level-one icon.
                5-> ivLevel.setImageResource(R.drawable.icon_level_five)
                4-> ivLevel.setImageResource(R.drawable.icon_level_four)
                3-> ivLevel.setImageResource(R.drawable.icon_level_three)
                2-> ivLevel.setImageResource(R.drawable.icon_level_two)
                else->ivLevel.setImageResource(R.drawable.icon_level_one)
            }
            tvPackageName.text=data[position].packageShellName
            //如果课程包里有最新课程
            if(data[position].hasNewCourse){
                tvCourseNew.visibility=View.VISIBLE
            }else{
                tvCourseNew.visibility=View.GONE
            }
            // Statuses 1, 2 and 3 show a status label and collapse the nested list by default. Any
            // other status, including the locked status 4, hides the label and shows the list.
            if(data[position].packageShellStatus==3||data[position].packageShellStatus==2||data[position].packageShellStatus==1){
                tvCoursePackStatus.visibility=View.VISIBLE
                if(data[position].packageShellStatus==1){
                    // Status 1 uses the gray color. Statuses 3 and 2 share the other color and
                    // differ only in their text.
                    tvCoursePackStatus.text="\u5df2\u5b66\u5b8c"
                    tvCoursePackStatus.setTextColor(context.resources.getColor(R.color.lib_widgets_color_999999))
                    holder.rvCourseDetail.visibility=View.GONE
                }else if(data[position].packageShellStatus==3){
                    tvCoursePackStatus.text="\u672a\u5b66\u5b8c"
                    tvCoursePackStatus.setTextColor(context.resources.getColor(R.color.lib_widgets_color_BD8D52))
                    holder.rvCourseDetail.visibility=View.GONE
                }else{
                    tvCoursePackStatus.text="\u5f85\u5b66\u4e60"
                    tvCoursePackStatus.setTextColor(context.resources.getColor(R.color.lib_widgets_color_BD8D52))
                    holder.rvCourseDetail.visibility=View.GONE
                }
                //当前级别且未学完时展开课程列表
                if(level==data[position].packageShellLevel&&data[position].packageShellStatus!=1){
                    // The shell at the current level overrides the default. For example, with
                    // level 3, a level-3 shell in status 2 shows its list and hides the label,
                    // while a level-3 shell in status 1 stays collapsed.
                    holder.rvCourseDetail.visibility=View.VISIBLE
                    tvCoursePackStatus.visibility=View.GONE
                }
            }else{
                tvCoursePackStatus.visibility=View.GONE
                holder.rvCourseDetail.visibility=View.VISIBLE
            }
            //状态4：课程包锁定
            val packaged=data[position].packageShellStatus
            // Status 4 means locked. The flag is set on every bind, so a recycled holder's nested
            // adapter is overwritten with this shell's value.
            val isPackaged=packaged == 4
            holder.courseDetailAdapter?.setIsLock(isPackaged)
            //显示包详情列表
            if (isPackaged){
                // The intro and the URL are pushed only for locked shells, and each only when it
                // is non-null.
                val dataPackageShellIntro=data[position].packageShellIntro
               if(dataPackageShellIntro!=null){
                   holder.courseDetailAdapter?.setPackageInfo(dataPackageShellIntro)
               }
                val dataPackageShellUrl=data[position].packageShellUrl
                if(dataPackageShellUrl!=null){
                    holder.courseDetailAdapter?.setpackageShellUrl(dataPackageShellUrl)
                }
            }
            // The toast text is read here so that the click lambda below captures this shell's
            // text.
            val packageShellToast=data[position].packageShellToast
            // The nested list is given this shell's packageList on every bind.
            holder.courseDetailAdapter?.setData(data[position].packageList)
            //课程点击
            holder.courseDetailAdapter?.setOnItemClickListener { v, pos ->
                val listDetail=(holder as LearnHomeAdapter.StudyViewHolder)
                // The listener is replaced on each bind and captures packaged and
                // packageShellToast from that bind, so a click acts on the shell most recently
                // bound to this holder.
                if (listDetail.courseDetailAdapter?.data != null) {
                    // pos indexes the nested adapter's data. If packageId is null, toString gives
                    // the text "null", which is what the extra and the report then carry.
                    val collectBean = listDetail.courseDetailAdapter?.data?.get(pos)
                    val packageId = (collectBean?.packageId)
                    // For a locked shell, the dialog text is replaced only when the toast is
                    // non-empty; otherwise the dialog keeps its own content.
                    if (packaged==4){
                        val dialog = CourseLockDialog(context)
                        if (EmptyUtil.isNotEmpty(packageShellToast)) {
                            dialog.setContent(packageShellToast?:"")
                        }
                        dialog.show()
                    }else{
                        // 跳到课程包详情页面
                        val intent = Intent(context, CoursePackageDetailActivity::class.java)
                        val bundle = Bundle()
                        // The detail screen receives packageId as a string, with "from" fixed to
                        // "study".
                        bundle.putString("packageId", packageId.toString())
                        bundle.putString("from", "study")
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }

                    // 上报 埋点
                    val map: MutableMap<String, String> = HashMap(2)
                    // The report is sent for locked and unlocked taps alike, with type fixed to
                    // "0" and study_id set to the tapped package id.
                    map["type"] = 0.toString()
                    map["study_id"] = packageId.toString()
                    LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.STUDY_KC, LearnCenterPageEvent.ABM_STUDY, map as Map<String, String>?)
                }
            }
        }
    }



    /**
     * Nested adapter and layout manager are created once per holder here, so onBind only swaps
     * data and flags on them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LearnHomeAdapter.StudyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.module_learncenter_item_learn_home, parent, false)
        val viewHolder= StudyViewHolder(view)
        viewHolder.rvCourseDetail.layoutManager=LinearLayoutManager(context)
        val adapter = CourseDetailAdapter(context)
        viewHolder.rvCourseDetail.adapter=adapter
        viewHolder.courseDetailAdapter=adapter
        return viewHolder
    }

    /**
     * courseDetailAdapter is declared nullable but is assigned in onCreateViewHolder right after
     * construction, before any bind.
     */
    class StudyViewHolder(itemView: View) : ViewHolder(itemView){

        val rvCourseDetail: RecyclerView
        var courseDetailAdapter:CourseDetailAdapter?=null;
        init {
            rvCourseDetail = findView<RecyclerView>(R.id.rv_course_detail)
        }
    }

}
