/*
 * Shows all elective-course categories as tabs, each backed by an OptionalCourseFragment in a
 * ViewPager and linked to a MagicIndicator tab strip. initData reads the optional "id" and
 * "classificationId" extras and then asks the presenter for categories. getAllCourseCategory turns
 * each category that has a name into a tab and finds the tab whose classificationId equals "id".
 * It then calls initTabAndVp to build the adapter, indicator and fragments, and moves to that tab.
 * Tab switches and search clicks are sent as tracking events.
 */
package com.bravolin.learncenter.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.manager.AllCourseManager
import com.bravolin.learncenter.model.AllCourseCategoryResp
import com.bravolin.learncenter.mvp.p.AllCourseCategoryPresenter
import com.bravolin.learncenter.mvp.v.AllCourseCategoryView
import com.bravolin.learncenter.ui.activity.base.LearnCenterBaseBuriedPointActivity
import com.bravolin.learncenter.ui.adapter.CoursePagerAdapter
import com.bravolin.learncenter.ui.fragment.OptionalCourseFragment
import com.bravolin.widgets.view.magicindicator.ABMCommonNavigator
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean
import com.dalverix.library.framework.widgets.AppToolBar
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class OptionalCourseActivity : LearnCenterBaseBuriedPointActivity<AllCourseCategoryPresenter>(), AllCourseCategoryView {
    lateinit var toolbar: AppToolBar
    lateinit var vp_show: ViewPager
    lateinit var magic_indicator: MagicIndicator

    //科目对应list
    private val mTitleList = ArrayList<String>()

    //tab对应的fragment
    private val mListTabFragment = ArrayList<Fragment>()
    private var mPagerAdapter: CoursePagerAdapter? = null
    /**
     * Keeps the full list as delivered, including entries without a name that get no tab.
     */
    private val courseData: MutableList<AllCourseCategoryResp.Data> = ArrayList()

    //tab对应的分类
    private val mTabData = ArrayList<AllCourseCategoryResp.Data>()

    //选修课ID
    private var extraId: String? = null
    /**
     * Stays -1 when the extra is missing or cannot be parsed as an integer.
     */
    private var classificationId = -1
    override fun initView() {
        toolbar = findViewById(R.id.toolbar)
        vp_show = findViewById(R.id.vp_show)
        magic_indicator = findViewById(R.id.magic_indicator)
        toolbar.setTitle("全部选修课")
        toolbar.setOnMenuClickListener { v ->
            val intent = Intent(this@OptionalCourseActivity, LearnSearchActivity::class.java)
            startActivity(intent)
            LearnCenterBPointAgent.onEvent(
                LearnCenterClickEvent.STUDY_SS,
                LearnCenterPageEvent.STUDY_FBX
            )
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val extras = intent.extras
        if (null != extras) {
            extraId = extras.getString("id")
            // A non-numeric string throws NumberFormatException, which is caught here and becomes
            // -1.
            classificationId = try {
                val str = extras.getString("classificationId")
                str?.toInt() ?: -1
            } catch (e: Exception) {
                -1
            }
        }
        presenter.getAllCourseCategory()
    }

    /**
     * 初始化选项卡、ViewPager
     */
    private fun initTabAndVp(anchorPoint: Int) {
        vp_show.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Reports the classificationId of the selected tab's category, or -1 when it has none.
            override fun onPageSelected(position: Int) {
                val map = HashMap<String, Any>(1)
                // Position lines up with mTabData because getAllCourseCategory appends to mTabData
                // and mTitleList together.
                val data = mTabData[position]
                val classificationId = data?.classificationId ?: -1
                map["id"] = classificationId
                LearnCenterBPointAgent.onEvent(
                    LearnCenterClickEvent.STUDY_FBX_TAG,
                    LearnCenterPageEvent.STUDY_FBX,
                    map
                )
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // The adapter is given mListTabFragment while it is still empty; the loop below fills it,
        // and notifyDataSetChanged at the end makes the adapter see the fragments.
        mPagerAdapter = CoursePagerAdapter(supportFragmentManager, mListTabFragment, mTitleList)
        // Keeps two pages on each side of the current one alive, so nearby tabs are not rebuilt
        // when the user swipes.
        vp_show.offscreenPageLimit = 2
        vp_show.adapter = mPagerAdapter
        val commonNavigator = ABMCommonNavigator(this, mTitleList, vp_show)
        magic_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(magic_indicator, vp_show)
        for (i in mTitleList.indices) {
            val fragment = OptionalCourseFragment()
            val bundle = Bundle()
            // The anchored tab receives the classificationId extra instead of its own; for
            // example, with extra 42 and anchorPoint 3, fragment 3 gets 42 and the others get
            // their category's id. When no tab matched "id", anchorPoint is 0, so the first tab
            // receives it.
            if (classificationId != -1 && i == anchorPoint) {
                bundle.putInt("classificationId", classificationId)
            } else {
                bundle.putInt("classificationId", mTabData[i]?.classificationId ?: -1)
            }
            bundle.putInt("position", i)
            fragment.arguments = bundle
            mListTabFragment.add(fragment)
        }
        mPagerAdapter?.notifyDataSetChanged()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.module_learncenter_activity_optional_course
    }

    override fun initPresenter(): AllCourseCategoryPresenter? {
        return AllCourseCategoryPresenter(this)
    }

    override fun getAllCourseCategory(data: List<AllCourseCategoryResp.Data>?) {
        courseData.clear()
        courseData.addAll(data ?: emptyList())
        // Fragments read their category by tab position, so they get the named categories only.
        AllCourseManager.data = mTabData
        // Defaults to the first tab when "id" is absent or matches nothing.
        var index = 0
        data?.forEachIndexed { i, item ->
            if (null != item && null != item.classificationName) {
                mTitleList.add(item.classificationName!!)
                mTabData.add(item)
                // Compares the id as text; for example, extraId "15" matches a category whose
                // classificationId is 15. The index is the position among the named tabs, not in
                // the raw data.
                if (extraId != null && item.classificationId.toString() == extraId) {
                    index = mTitleList.size - 1
                }
            }
        }
        initTabAndVp(index)
        // Index 0 is skipped because the ViewPager already starts on the first page.
        if (index > 0 && index <= mTitleList.size - 1) {
            //跳转 flag in view pager
            vp_show.setCurrentItem(index)
        }
    }


    override fun getPageBean(): PageBean {
        if (mPage == null) {
            mPage = PageBean()
            mPage.setPage_type("native")
            mPage.setPage_id("study_fbx")
            mPage.setPage_name("学习中心_选修课")
        }
        return mPage
    }

    override fun getOldPageBean(): OldPageBean {
        // Describes the referring page for tracking; it is built once and then reused.
        if (mOldPageBean == null) {
            mOldPageBean = OldPageBean()
            mOldPageBean?.setOld_page_type("native")
            mOldPageBean?.setOld_page_id("study")
            mOldPageBean?.setOld_page_name("学习中心")
        }
        return mOldPageBean!!
    }

}
