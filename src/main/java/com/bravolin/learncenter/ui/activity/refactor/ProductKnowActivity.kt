/*
 * Shows a two-pane course column screen: a left list of column names and a fragment area that
 * shows the selected column's children, with a shimmering skeleton list while loading. initData
 * reads the optional "id" and "classificationId" extras and asks the presenter for the column
 * list. Results are handled in getCourseColumnSuccess and getCourseColumnFail, which both hide the
 * skeleton first. On success, mData and leftNameList are rebuilt, a fresh fragment is created, and
 * a column is chosen: the one matching extraId, otherwise the first. Each later click on a
 * different left item replaces the fragment and passes it that column.
 */
package com.bravolin.learncenter.ui.activity.refactor

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.State

import com.bravolin.base.utils.ThreadUtil
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.model.CourseColumnBean
import com.bravolin.learncenter.model.CourseColumnBean.Data
import com.bravolin.learncenter.mvp.p.refactor.CourseColumnPresenter
import com.bravolin.learncenter.mvp.v.refactor.CourseColumnView
import com.bravolin.learncenter.ui.activity.LearnSearchActivity
import com.bravolin.learncenter.ui.adapter.refactor.CourseColumnLeftAdapter
import com.bravolin.learncenter.ui.fragment.refactor.ProductKnowFragment
import com.bravolin.learncenter.ui.view.CenterLayoutManager
import com.bravolin.learncenter.ui.view.EmptyView
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.widgets.AppToolBar
import com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton

class ProductKnowActivity : BaseBuriedPointActivity<CourseColumnPresenter>(), CourseColumnView {
    lateinit var recycleView: RecyclerView
    lateinit var recycleView_skeleton: RecyclerView
    private var mProductKnowFragment: ProductKnowFragment? = null
    private var columnLeftAdapter: CourseColumnLeftAdapter? = null
    /**
     * Kept index-aligned with leftNameList: left row i shows mData[i]'s name, and both are rebuilt
     * together on success.
     */
    private val mData: MutableList<Data?> = ArrayList<Data?>()
    private val leftNameList: ArrayList<String?> = ArrayList<String?>()
    private var leftLayoutManager: CenterLayoutManager? = null
    private var applySkeleton: Skeleton? = null
    private var extraId: String? = null
    /**
     * -1 means no usable classification. It reaches the fragment only when extraId matched a
     * column.
     */
    private var classificationId = -1

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.module_learncenter_activity_product_know
    }

    override fun initPresenter(): CourseColumnPresenter {
        return CourseColumnPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val extras = getIntent().getExtras()
        if (extras != null) {
            extraId = extras.getString("id")
            // Reset before parsing so a missing extra (the !! throws) or a non-numeric one such as
            // "abc" (toInt throws) leaves -1, because the catch swallows both.
            classificationId = -1
            try {
                classificationId = extras.getString("classificationId")!!.toInt()
            } catch (e: Exception) {
            }
        }
        val presenter = getPresenter()
        presenter?.getListByParentIdAppCode("learning-center", 20)
    }

    override fun getPageBean(): PageBean {
        // Built once and cached in the inherited mPage, so later calls return the same page id and
        // name.
        if (mPage == null) {
            mPage = PageBean()
            mPage.setPage_id(LearnCenterPageEvent.STUDY_CPZH.id)
            mPage.setPage_name(LearnCenterPageEvent.STUDY_CPZH.name)
        }
        return mPage
    }

    override fun initView() {
        recycleView_skeleton = findViewById<RecyclerView>(R.id.recycleView_skeleton)
        // Must be assigned before initAdapter below, which uses this lateinit view.
        recycleView = findViewById<RecyclerView>(R.id.recycleView)
        val toolbar = findViewById<AppToolBar>(R.id.toolbar)
        toolbar.setOnMenuClickListener(View.OnClickListener { v: View? ->
            val intent = Intent(this@ProductKnowActivity, LearnSearchActivity::class.java)
            startActivity(intent)

            //埋点
            LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.STUDY_SS, LearnCenterPageEvent.STUDY_CPZH)
        })
        initAdapter()
        initSkeleton()
    }

    /**
     * 骨架屏
     */
    private fun initSkeleton() {
        recycleView_skeleton.setVisibility(View.VISIBLE)
        recycleView_skeleton.setLayoutManager(LinearLayoutManager(this))
        // Fills the placeholder list with 8 rows of the skeleton item layout, shimmering until
        // hideSkeleton swaps back and hides it.
        applySkeleton = recycleView_skeleton.applySkeleton(
            R.layout.module_learncenter_course_skeleton,
            8
        )
        applySkeleton?.showShimmer = true
        applySkeleton?.shimmerDurationInMillis = 1000
        applySkeleton?.showSkeleton()
    }

    /**
     * 初始化左侧列表
     */
    private fun initAdapter() {
        columnLeftAdapter = CourseColumnLeftAdapter(this, leftNameList)
        leftLayoutManager = CenterLayoutManager(this)
        recycleView.setLayoutManager(leftLayoutManager)
        recycleView.setAdapter(columnLeftAdapter)
        columnLeftAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(view: View?, position: Int) {
                // A click on the already-checked row returns early, so the current fragment is not
                // rebuilt.
                if (columnLeftAdapter != null && columnLeftAdapter!!.checkedPosition == position) {
                    return
                }
                columnLeftAdapter?.setPosition(position)
                // Each click passes a new, empty RecyclerView.State to CenterLayoutManager.
                leftLayoutManager?.smoothScrollToPosition(recycleView, State(), position)
                // Guards clicks before data arrives or past the end of mData.
                if (EmptyUtil.isNotEmpty(mData) && mData.size > position) {
                    val data: Data? = mData[position]
                    if (data != null) {
                        // Builds a new fragment whose replace transaction is only scheduled by
                        // commit. setChildColumn is therefore handed to ThreadUtil with 50 instead
                        // of being called directly.
                        createFragment()
                        ThreadUtil.runOnUiThread({
                            if (mProductKnowFragment != null) {
                                mProductKnowFragment?.setChildColumn(
                                    data.channelId,
                                    data.channelVOS,
                                    data.name
                                )
                            }
                        }, 50)

                        //点击事件埋点
                        val extras = HashMap<String?, String?>(1)
                        // A column with a null name is logged with an empty label.
                        extras.put("label", (if (data?.name == null) "" else data.name!!))
                        LearnCenterBPointAgent.onEvent(
                            LearnCenterClickEvent.ABM_000023,
                            LearnCenterPageEvent.STUDY_CPZH, extras
                        )
                    }
                }
            }
        })
    }

    /**
     * Every call makes a new ProductKnowFragment and replaces whatever is in fl_courseKnow.
     * mProductKnowFragment always points to the newest one, which the delayed setChildColumn calls
     * read.
     */
    private fun createFragment() {
        val fragment = ProductKnowFragment()
        mProductKnowFragment = fragment
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.fl_courseKnow, mProductKnowFragment!!)
        transaction.commit()
    }

    override fun getCourseColumnSuccess(courseColumnBean: CourseColumnBean?) {
        hideSkeleton()
        // Null or empty data shows the empty view and leaves mData, the list and the fragment
        // untouched.
        if (courseColumnBean == null || EmptyUtil.isEmpty(courseColumnBean.data)) {
            findViewById<EmptyView>(R.id.emptyView).showEmptyView(true)
            return
        }
        val data = courseColumnBean.data ?: return
        mData.clear()
        mData.addAll(data)
        if (EmptyUtil.isNotEmpty(mData)) {
            leftNameList.clear()
            for (columnBean in mData) {
                leftNameList.add(columnBean?.name)
            }
            columnLeftAdapter?.notifyDataSetChanged()

            // The fragment is created before a column is picked, so both selection paths below
            // target it.
            createFragment()
            // extraId is compared with channelId's string form, and the first match wins. For
            // example, with extraId "12" and channelIds 5, 12, 30, index 1 is checked. That column
            // goes to the fragment with classificationId, and the return skips the first-column
            // fallback.
            if (extraId != null) {
                var i = 0
                for (columnBean in mData) {
                    if (columnBean != null && extraId == columnBean.channelId.toString()) {
                        columnLeftAdapter?.setPosition(i)
                        ThreadUtil.runOnUiThread(
                            {
                                if (mProductKnowFragment != null) {
                                    mProductKnowFragment?.setChildColumn(
                                        columnBean.channelId,
                                        columnBean.channelVOS,
                                        classificationId,
                                        columnBean.name
                                    )
                                }
                            },
                            50
                        )
                        return
                    }
                    i++
                }
            }

            // Reached when there is no extraId or no column matched. Column 0's content is shown
            // without the four-argument form, so classificationId is dropped, and setPosition is
            // not called on this path.
            val data: Data? = mData[0]
            if (data != null) {
                ThreadUtil.runOnUiThread({
                    if (mProductKnowFragment != null) {
                        mProductKnowFragment?.setChildColumn(
                            data.channelId,
                            data.channelVOS,
                            data.name
                        )
                    }
                }, 50)
            }
        }
    }

    /**
     * Failure gets the same empty view as empty data, after the skeleton is hidden.
     */
    override fun getCourseColumnFail() {
        hideSkeleton()
        findViewById<EmptyView>(R.id.emptyView).showEmptyView(true)
    }

    /**
     * showOriginal ends the shimmer, then the placeholder list is removed from layout with GONE.
     */
    private fun hideSkeleton() {
        applySkeleton?.showOriginal()
        recycleView_skeleton.setVisibility(View.GONE)
    }
}
