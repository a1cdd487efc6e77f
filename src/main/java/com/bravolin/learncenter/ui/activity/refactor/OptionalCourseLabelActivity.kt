/*
 * Shows the courses under one parent tag, either as a tab per child tag or as a single embedded
 * list. initView binds the views, wires the search menu and shows a skeleton placeholder. initData
 * reads the intent extras and asks the presenter for the tag tree. getCourseLabelSuccess hides the
 * skeleton, sets the title and builds either one fragment or the tabs and pager. courseData,
 * mTitleList and mListTabFragment are filled in the same order, so one index refers to the same
 * tag in all three.
 */
package com.bravolin.learncenter.ui.activity.refactor

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.manager.refactor.AllCourseLabelManager
import com.bravolin.learncenter.model.refactor.CourseLabelResp
import com.bravolin.learncenter.mvp.p.refactor.CourseColumnPresenter
import com.bravolin.learncenter.mvp.v.refactor.CourseColumnView
import com.bravolin.learncenter.ui.activity.LearnSearchActivity
import com.bravolin.learncenter.ui.activity.base.LearnCenterBaseBuriedPointActivity
import com.bravolin.learncenter.ui.adapter.CoursePagerAdapter
import com.bravolin.learncenter.ui.fragment.refactor.OptionalCourseLabelFragment
import com.bravolin.learncenter.ui.view.EmptyView
import com.bravolin.widgets.view.magicindicator.ABMCommonNavigator
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.widgets.AppToolBar
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * @Description 资源中心首页（标签）
 */
class OptionalCourseLabelActivity : LearnCenterBaseBuriedPointActivity<CourseColumnPresenter>(),
    CourseColumnView {
    private var applySkeleton: Skeleton? = null
    lateinit var recycleView_skeleton: RecyclerView
    lateinit var toolbar: AppToolBar
    lateinit var magic_indicator: MagicIndicator
    lateinit var vp_show: ViewPager
    private val mTitleList = ArrayList<String>()
    private val mListTabFragment = ArrayList<Fragment>()
    private val courseData = ArrayList<CourseLabelResp.TagVOS>()
    private var mPagerAdapter: CoursePagerAdapter? = null
    lateinit var emptyView: EmptyView
    private var extraId: String? = null
    var name: String? = null

    /**
     * Stays -1 when the extra is missing or is not a number; it is sent to the presenter and
     * reported as tag_id.
     */
    private var parentId: Int? = -1

    //学习卡片跳转tab页了，需要直接定位到此处
    private var classificationId: Int = -1

    /**
     * Builds the page bean once and reuses it on later calls.
     */
    override fun getPageBean(): PageBean {
        if (mPage == null) {
            mPage = PageBean()
            mPage.page_id = LearnCenterPageEvent.STUDY_BQKC.id
            mPage.page_name = LearnCenterPageEvent.STUDY_BQKC.name
        }
        return mPage
    }

    override fun extendBuilder() {
        super.extendBuilder()
        // The tag fields are added only after name has been set, which happens once labels load.
        // tag_id becomes "-1" when no parentId was passed.
        if (null != mPvAttributeBean && null != name) {
            val map = HashMap<String, String?>(2)
            map["tag_id"] = parentId.toString()
            map["tag_name"] = name.toString()
            mPvAttributeBean.business = map
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.module_learncenter_activity_optional_course
    }

    override fun initView() {

        toolbar = findViewById(R.id.toolbar)
        recycleView_skeleton = findViewById(R.id.recycleView_skeleton)
        vp_show = findViewById(R.id.vp_show)
        magic_indicator = findViewById(R.id.magic_indicator)
        emptyView = findViewById(R.id.emptyView)
        // Opens search and logs the click against this page.
        toolbar.setOnMenuClickListener {
            startActivity(Intent(this@OptionalCourseLabelActivity, LearnSearchActivity::class.java))
            LearnCenterBPointAgent.onEvent(
                LearnCenterClickEvent.STUDY_SS,
                LearnCenterPageEvent.STUDY_BQKC
            )
        }
        initSkeleton()
    }

    /**
     * 初始化骨架屏
     */
    private fun initSkeleton() {
        recycleView_skeleton.visibility = View.VISIBLE
        recycleView_skeleton.layoutManager = LinearLayoutManager(this)
        // Eight copies of the course placeholder row fill the list until data arrives.
        val orderSIngleSkeletonNum = 8
        applySkeleton = recycleView_skeleton.applySkeleton(
            R.layout.module_learncenter_course_skeleton,
            orderSIngleSkeletonNum
        )
        applySkeleton?.showShimmer = true
        applySkeleton?.shimmerDurationInMillis = 1000L
        applySkeleton?.showSkeleton()
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (intent.extras != null) {
            extraId = intent.extras!!.getString("id")
            // Extras arrive as strings: "12" becomes 12, while "abc" throws and a missing key
            // gives null; both of those fall back to -1. The id extra stays a string, because it
            // is later compared with tagId.toString().
            classificationId =
                try {
                    intent.extras!!.getString("classificationId")?.toInt() ?: -1
                } catch (e: Exception) {
                    -1
                }
            parentId =
                try {
                    intent.extras!!.getString("parentId")?.toInt() ?: -1
                } catch (e: Exception) {
                    -1
                }
        }
        // The request is sent even with no extras, in which case parentId is -1.
        presenter.getLabelByParentIdAppCode("learning-center", parentId ?: -1)
    }

    /**
     * @param anchorPoint 此锚点是目前选中的tab
     * @description 页面打点【选中了XX标签】
     */
    private fun initTabAndVp(anchorPoint: Int) {
        vp_show.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Guards against a selection before the tag list is filled, or past its end, so
                // the label lookup cannot go out of range.
                if (!EmptyUtil.isNotEmpty(courseData)) return
                if (courseData.size <= position) return
                val tagName = courseData[position].name
                val eventValues = HashMap<String, String?>(1)
                eventValues["label"] = tagName?:""
                LearnCenterBPointAgent.onEvent(
                    LearnCenterClickEvent.ABM_000023,
                    LearnCenterPageEvent.STUDY_BQKC,
                    eventValues
                )
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // The adapter holds the same fragment and title lists that are filled below. Fragments are
        // added after the adapter is set, so the notifyDataSetChanged at the end is what shows
        // them.
        mPagerAdapter = CoursePagerAdapter(supportFragmentManager, mListTabFragment, mTitleList)
        // Keeps two pages on each side of the current one alive.
        vp_show.offscreenPageLimit = 2
        vp_show.adapter = mPagerAdapter
        val navigator = ABMCommonNavigator(this, mTitleList, vp_show)
        magic_indicator.navigator = navigator
        ViewPagerHelper.bind(magic_indicator, vp_show)
        var i = 0
        val l = mTitleList.size
        var fragment: OptionalCourseLabelFragment
        while (i < l) {
            fragment = OptionalCourseLabelFragment()
            val bundle = Bundle()
            // Only the anchor tab takes the classificationId from the intent; every other tab gets
            // its own tagId, or -1 when that is null. For example, with classificationId 55 and no
            // id match, anchorPoint stays 0, so tab 0 gets 55 and the rest get their own tags.
            if (classificationId != -1 && i == anchorPoint) {//此处进行判断，分类产生的跳转
                bundle.putInt("classificationId", classificationId)
            } else {
                bundle.putInt("classificationId", courseData[i].tagId ?: -1)
            }
            bundle.putInt("position", i)
            fragment.arguments = bundle
            mListTabFragment.add(fragment)
            ++i
        }
        mPagerAdapter?.notifyDataSetChanged()
    }

    override fun initPresenter(): CourseColumnPresenter {
        return CourseColumnPresenter(this)
    }

    override fun getCourseLabelSuccess(response: CourseLabelResp?) {
        hideSkeleton()
        // A null response or empty data shows the empty view and builds no tabs.
        if (response != null && !EmptyUtil.isEmpty(response.data)) {
            //保存标签名称，打点用到
            name = response.data.name
            name = if (null != name) name else ""
            // name is set here, before the browse event, so extendBuilder can now add tag_id and
            // tag_name.
            toolbar.setTitle(name)
            sendBrowseEvent()
            if (EmptyUtil.isEmpty(response.data.tagVOS)) {
                //没有二级标签的情况
                findViewById<View>(R.id.rl_contain).visibility = View.VISIBLE
                // With no child tags, one fragment fills the container. commitNow attaches it
                // synchronously, so the two calls after it run on an added fragment. The return
                // skips building any tabs.
                val transaction = supportFragmentManager.beginTransaction()
                val fragment = OptionalCourseLabelFragment()
                fragment.viewType = 2
                transaction.replace(R.id.rl_contain, fragment)
                transaction.commitNow()
                fragment.hideLeftRecycleView()
                fragment.requestSubjectCourse(1, parentId, false)
                return
            }

            //表示跳转tab页的id来自于postion,需要选中的
            var anchorPoint = 0
            if (response.data.tagVOS != null) {
                emptyView.showEmptyView(false)
                courseData.clear()
                // AllCourseLabelManager is given this same list, not a copy.
                courseData.addAll(response.data.tagVOS!!)
                AllCourseLabelManager.data = courseData
                for ((index, data) in response.data.tagVOS!!.withIndex()) {

                    // Compares the extra with each tagId as a string; if several match, the last
                    // one becomes the anchor. A tab with no name gets an empty title.
                    if (extraId != null && data.tagId.toString() == extraId) {//跳转数据对比
                        anchorPoint = index
                    }
                    mTitleList.add(if (data.name != null) data.name!! else "")
                }
                initTabAndVp(anchorPoint)
                // The pager starts on tab 0, so it only has to move when the anchor is further
                // along.
                if (anchorPoint > 0) {
                    vp_show.currentItem = anchorPoint
                }
            }
        } else {
            emptyView.showEmptyView(true)
        }
    }

    override fun getCourseLabelFail() {
        hideSkeleton()
        emptyView.showEmptyView(true)
    }

    /**
     * 隐藏骨架屏
     */
    private fun hideSkeleton() {
        // Restores the real content and removes the placeholder list from the layout.
        applySkeleton?.showOriginal()
        recycleView_skeleton.visibility = View.GONE
    }

    override fun isOneSelfConsume(): Boolean {
        return true
    }
}
