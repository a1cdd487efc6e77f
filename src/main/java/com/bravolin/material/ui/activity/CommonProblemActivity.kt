/*
 * Shows a question-and-answer screen with a wrapping row of label chips on top and a paged list of
 * questions below, filtered by the selected label. initData asks the presenter for the labels, and
 * the presenter answers through getQaLabel. getQaLabel rebuilds the chips, picks the selected one
 * and requests the question list, which the presenter returns through getQaList. mHashSet holds
 * the selected chip index and is shared with QaLabelAdapter, while currentPropertyId and pageNum
 * decide what each list request asks for. Skeleton placeholders cover both lists until a response
 * arrives, and clicks are reported to the analytics agent with the brand and the selected label.
 */
package com.bravolin.material.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bravolin.base.utils.ThreadUtil
import com.bravolin.material.R
import com.bravolin.material.buriedpoint.MaterialBPointAgent
import com.bravolin.material.buriedpoint.event.MaterialEvent
import com.bravolin.material.buriedpoint.event.MaterialPageEvent
import com.bravolin.material.event.MessageEvent
import com.bravolin.material.model.brand_pavilion.GoodDetailBean
import com.bravolin.material.model.faddish.BrandBarCodeUserTotalBean
import com.bravolin.material.model.faddish.LanguageSkillListBean
import com.bravolin.material.model.faddish.LanguageSkillTagsBean
import com.bravolin.material.model.qa.QaLabelRes
import com.bravolin.material.model.qa.QaListRes
import com.bravolin.material.mvp.p.FaddishMaterialPresenter
import com.bravolin.material.mvp.v.FaddishMaterialView
import com.bravolin.material.ui.adapter.qa.QaLabelAdapter
import com.bravolin.material.ui.adapter.qa.QaProblemItemAdapter
import com.bravolin.material.ui.view.HomeDivideLine
import com.bravolin.material.ui.view.SafeFlexboxLayoutManager
import com.bravolin.material.ui.view.ZdyLinearLayoutManager
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean
import com.dalverix.library.framework.helper.UIStackHelper
import com.dalverix.library.framework.utils.EmptyUtil
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 常见问题
 */
class CommonProblemActivity : BaseBuriedPointActivity<FaddishMaterialPresenter>(), FaddishMaterialView, OnRefreshLoadMoreListener {

    /**
     * Both are read from the intent extras; requests send brandId when it is non-empty and
     * otherwise send goodsId as spuId.
     */
    private var brandId: String? = null
    private var goodsId: String? = null

    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var rv_problem: RecyclerView
    lateinit var rv_condition: RecyclerView
    lateinit var ll_noContent: LinearLayout

    /**
     * -1 means no label has been chosen yet, so getQaLabel falls back to the first label;
     * afterwards it keeps the selection across label reloads by matching this id.
     */
    private var currentPropertyId: Int = -1
    /**
     * Page numbers start at 1; onLoadMore increments it, onRefresh and changeLabel reset it, and
     * getQaList uses it to choose between replacing and appending rows.
     */
    private var pageNum = 1

    /**
     * Holds indices into mListCondition and is passed by reference to mQaLabelAdapter through
     * setMap. The click handler keeps a single entry, and the analytics code reads the first entry
     * as the selected filter.
     */
    private var mHashSet: LinkedHashSet<Int> = LinkedHashSet()
    private val mListCondition: MutableList<QaLabelRes.DataBean> = ArrayList()
    private lateinit var mQaLabelAdapter: QaLabelAdapter
    private lateinit var mConLinearLayoutManager: FlexboxLayoutManager
    private lateinit var mLinearLayoutManager: ZdyLinearLayoutManager
    private lateinit var mQaProblemItemAdapter: QaProblemItemAdapter
    private var mSkeletonProblem: Skeleton? = null
    private var mSkeletonCondition: Skeleton? = null

    /**
     * Filled by the image click and sent later by onMessageEvent, so it always holds the most
     * recent image click only.
     */
    private var buriedMap = HashMap<String, String>()

    override fun initView() {
        intent.extras?.let {
            brandId = it.getString("brandId")
            goodsId = it.getString("goodsId")
        }
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        rv_problem = findViewById<RecyclerView>(R.id.rv_problem)
        rv_condition = findViewById<RecyclerView>(R.id.rv_condition)
        ll_noContent = findViewById<LinearLayout>(R.id.ll_noContent)
        // Must run after rv_condition is looked up, because it installs the layout manager and
        // adapter on that view.
        initDataCondition()
        findViewById<TextView>(R.id.tv_nomaterial_tips)?.setText("还没有相关内容")

        refreshLayout.setOnRefreshLoadMoreListener(this)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableOverScrollDrag(false)
        refreshLayout.setEnableOverScrollBounce(false) //关闭越界回弹功能
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true)

        mLinearLayoutManager = ZdyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_problem.addItemDecoration(HomeDivideLine(resources.getColor(R.color.lib_widgets_color_F5F5F5), resources.getDimensionPixelSize(R.dimen.lib_widgets_dp_12)))
        rv_problem.layoutManager = mLinearLayoutManager
        rv_problem.setHasFixedSize(true)
        mQaProblemItemAdapter = QaProblemItemAdapter(this)
        rv_problem.adapter = mQaProblemItemAdapter
        mQaProblemItemAdapter.setClickListener(object : QaProblemItemAdapter.IClickListener {
            override fun clickCopy(sort: Int, listBean: QaListRes.DataBean.ListBean?) {
                val bure = HashMap<String, String>()
                bure["brand_id"] = brandId.toString()
                bure["patter_id"] = listBean?.issueId.toString()
                bure["sort"] = sort.toString()
                // filter_name is added only when a chip is selected and the labels are loaded; the
                // stored index is looked up in mListCondition to get the label name.
                if (EmptyUtil.isNotEmpty(mHashSet) && EmptyUtil.isNotEmpty(mListCondition)) {
                    val needPosition = mHashSet.iterator().next()
                    bure["filter_name"] = mListCondition[needPosition].propertyName
                }
                MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_QA, MaterialEvent.ABM_000200, bure)
            }

            override fun clickImage(sort: Int, listBean: QaListRes.DataBean.ListBean?) {
                // This handler only records the data; it is sent when onMessageEvent receives
                // action type 13.
                buriedMap.clear()
                buriedMap["brand_id"] = brandId.toString()
                buriedMap["patter_id"] = listBean?.issueId.toString()
                buriedMap["sort"] = sort.toString()
                if (EmptyUtil.isNotEmpty(mHashSet) && EmptyUtil.isNotEmpty(mListCondition)) {
                    val needPosition = mHashSet.iterator().next()
                    buriedMap["filter_name"] = mListCondition[needPosition].propertyName
                }
            }
        })

        // Runs after both adapters are attached, so the placeholders cover the real lists until
        // hideSkeleton swaps them back.
        initSkeleton()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.module_material_activity_common_problem
    }

    override fun initPresenter(): FaddishMaterialPresenter {
        return FaddishMaterialPresenter(this)
    }

    /**
     * Only the labels are requested here; the first list request is made from getQaLabel once the
     * selected label is known.
     */
    override fun initData(savedInstanceState: Bundle?) {
        requestLabel()
    }

    override fun onStart() {
        super.onStart()
        // The registration follows onStart and onStop, so events arrive only while the screen is
        // started; the check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun onMessageEvent(event: MessageEvent) {
        // For action type 13, the stored image-click data is sent only when the activity just
        // below the top of the UI stack is also a CommonProblemActivity.
        when (event.actionType) {
            13 -> {
                UIStackHelper.getInstance().all?.let {
                    if (EmptyUtil.isNotEmpty(it) && it.size >= 2) {
                        val previousActivity: Activity = it[it.size - 2]
                        if (previousActivity is CommonProblemActivity) {
                            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_QA, MaterialEvent.ABM_000311, buriedMap)
                        }
                    }
                }
            }
        }
    }

    override fun getPageBean(): PageBean {
        // The page bean is built on the first call and the same instance is returned afterwards.
        if (mPage == null) {
            var param: MutableMap<String, String> = HashMap()
            param["brand_id"] = if (brandId != null) brandId!! else ""
            mPage = PageBean()
            mPage.page_id = MaterialPageEvent.MATERIALLIBRARY_QA.id
            mPage.page_name = MaterialPageEvent.MATERIALLIBRARY_QA.name
        }
        return mPage
    }

    override fun extendBuilder() {
        super.extendBuilder()
        // Adds brand_id to the page-view attributes when they exist, using an empty string when
        // brandId is null.
        mPvAttributeBean?.let {
            val business: MutableMap<String, String> = java.util.HashMap()
            business["brand_id"] = if (brandId != null) brandId!! else ""
            it.business = business
        }
    }

    /**
     * 1、初始化标签
     */
    private fun initDataCondition() {
        // A row direction with wrapping lets the chips flow onto as many lines as needed, centred
        // vertically within each line.
        mConLinearLayoutManager = SafeFlexboxLayoutManager(this)
        mConLinearLayoutManager.flexDirection = FlexDirection.ROW
        mConLinearLayoutManager.flexWrap = FlexWrap.WRAP  //flexWrap属性：WRAP 允许换行
        mConLinearLayoutManager.alignItems = AlignItems.CENTER
        rv_condition.layoutManager = mConLinearLayoutManager
        mQaLabelAdapter = QaLabelAdapter(this, mListCondition)
        mQaLabelAdapter.setMap(mHashSet)
        rv_condition.adapter = mQaLabelAdapter
        mQaLabelAdapter.setOnItemClickListener(object : QaLabelAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, data: List<QaLabelRes.DataBean>, tv_select: TextView?) {

                // Tapping the chip that is already selected does nothing, so the list is not
                // reloaded.
                if (EmptyUtil.isNotEmpty(mHashSet) && mHashSet.contains(position)) {

                } else {
                    // The selection is replaced with the tapped index and the chips are redrawn
                    // before the list is reloaded for the new label.
                    currentPropertyId = data[position].propertyId
                    mHashSet.clear()
                    mHashSet.add(position)
                    mQaLabelAdapter.setMap(mHashSet)
                    mQaLabelAdapter.notifyDataSetChanged()

                    if (EmptyUtil.isNotEmpty(data)) {
                        val bean = data[position]
                        changeLabel(bean)
                        // A failure while building or sending the analytics event is caught, so it
                        // cannot undo the label switch that has already started.
                        try {
                            val bure = HashMap<String, String>()
                            bure["brand_id"] = brandId.toString()
                            bure["tab_type"] = bean.propertyName
                            bure["sort"] = position.toString()
                            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_QA, MaterialEvent.ABM_000310, bure)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    //请求标签
    private fun requestLabel() {
        presenter?.let {
            val params: MutableMap<String, Any> = HashMap()
            // brandId takes precedence; the goods id is sent as spuId only when brandId is empty.
            if (EmptyUtil.isNotEmpty(brandId)) {
                params["brandId"] = brandId ?: ""
            } else {
                params["spuId"] = goodsId ?: ""
            }
            params["platform"] = "20"
            it.getQaLabel(params)
        }
    }

    //请求问题列表
    private fun requestQaList(tagId: Int?) {
        presenter?.let {
            val params: MutableMap<String, String> = HashMap()
            if (EmptyUtil.isNotEmpty(brandId)) {
                params["brandId"] = brandId ?: ""
            } else {
                params["spuId"] = goodsId ?: ""
            }
            // A null tagId is sent as the text "null", because toString is called on the nullable
            // value.
            params["tagIds"] = tagId.toString()
            params["platform"] = "20"
            params["pageNum"] = pageNum.toString()
            // This page size must match the 20 used in getQaList to detect the last page.
            params["pageSize"] = "20"
            it.getQaList(params)
        }
    }

    /**
     * Resets paging and empties the list before requesting page 1 of the new label, and clears the
     * no-more-data state so load-more works again. The request runs 20 ms later on the UI thread.
     */
    private fun changeLabel(bean: QaLabelRes.DataBean?) {
        showLoading()
        pageNum = 1
        mQaProblemItemAdapter.data?.clear()
        mQaProblemItemAdapter.notifyDataSetChanged()
        refreshLayout.closeHeaderOrFooter()
        refreshLayout.resetNoMoreData()

        //延迟 20ms 再请求列表
        ThreadUtil.runOnUiThread({ requestQaList(bean?.propertyId) }, 20)
    }

    override fun getQaList(response: QaListRes?) {
        // Every response closes the loading indicator, the skeletons and any running header or
        // footer animation, whether or not it contains data.
        hideLoading()
        hideSkeleton()
        refreshLayout.closeHeaderOrFooter()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()

        val list = response?.data?.list
        // An empty first page with no rows already shown replaces the list with the empty view. An
        // empty later page only marks that no more data remains.
        if (EmptyUtil.isEmpty(list)) {
            if (pageNum == 1 && EmptyUtil.isEmpty(mQaProblemItemAdapter.getData())) {
                rv_problem.visibility = View.GONE
                ll_noContent.visibility = View.VISIBLE
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        } else {
            rv_problem.visibility = View.VISIBLE
            ll_noContent.visibility = View.GONE

            // Later pages are appended, while page 1 replaces the rows and scrolls back to the
            // top.
            if (pageNum > 1) { //多页
                mQaProblemItemAdapter.addData(list)
            } else { //第一页
                mQaProblemItemAdapter.setData(list)
                rv_problem.scrollToPosition(0)
            }

            // A short page is the last page; for example, 12 rows on page 3 means nothing follows.
            // After 20 ms, the no-more-data footer is set only if fewer rows are laid out than the
            // adapter holds, which means the list is longer than the screen.
            if ((list?.size ?: 0) < 20) { //每页数量 小于20，则已经是最后一页了。
                ThreadUtil.runOnUiThread({
                    if (rv_problem.childCount < mQaProblemItemAdapter.data?.size ?: 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }, 20)
            }
        }
    }

    override fun getQaLabel(response: QaLabelRes?) {
        // With no labels, the whole refresh area is hidden in favour of rl_nomaterial, but only on
        // page 1 when no labels were loaded before.
        if (EmptyUtil.isEmpty(response?.data)) {
            refreshLayout.closeHeaderOrFooter()
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            if (pageNum == 1 && EmptyUtil.isEmpty(mListCondition)) {
                refreshLayout.visibility = View.GONE
                findViewById<View>(R.id.rl_nomaterial)?.visibility = View.VISIBLE
            }
            hideSkeleton()
        } else {
            response?.data?.let {
                mListCondition.clear()
                mHashSet.clear()
                // The selection is restored by propertyId, not by position. For example, if the
                // current id was at index 2 and now comes first, the set becomes {0}.
                for ((index, bean) in it.withIndex()) {
                    if (currentPropertyId == bean.propertyId) {
                        mHashSet.add(index)
                    }
                    mListCondition.add(bean)
                }
                // When the previous label is gone, or none was chosen yet, the first label becomes
                // the selection.
                if (mHashSet.isEmpty()) {
                    mHashSet.add(0)
                    currentPropertyId = it[0].propertyId
                }
                mQaLabelAdapter.notifyDataSetChanged()
                // This request uses the current pageNum, which is 1 on first load and after
                // onRefresh.
                requestQaList(currentPropertyId)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh restarts at page 1 and reloads the labels as well as the list for the
        // current label.
        pageNum = 1
        requestLabel()
        requestQaList(currentPropertyId)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // getQaList appends the next page, because pageNum is now above 1.
        pageNum++
        requestQaList(currentPropertyId)
    }

    override fun getBrandBarCodeUserTotal(response: BrandBarCodeUserTotalBean?) {
    }

    override fun getLanguageSkillList(response: LanguageSkillListBean?) {

    }

    override fun getLanguageSkillTags(response: LanguageSkillTagsBean?) {

    }

    override fun getGoodsDetail(data: GoodDetailBean.GoodDetailData?) {

    }

    override fun getQueryToast(toast: String?) {

    }

    private fun initSkeleton() {
        // Each list shows five placeholder rows from its own skeleton layout until the first
        // response arrives.
        mSkeletonProblem = rv_problem?.applySkeleton(R.layout.module_material_item_common_problem_skeleton, 5)
        mSkeletonProblem?.showSkeleton()

        mSkeletonCondition = rv_condition?.applySkeleton(R.layout.module_material_item_condition_skeleton, 5)
        mSkeletonCondition?.showSkeleton()
    }

    private fun hideSkeleton() {
        // The isSkeleton checks make repeated calls harmless, since both getQaList and the
        // empty-label path call this method.
        mSkeletonProblem?.let {
            if (it.isSkeleton()) it.showOriginal()
        }
        mSkeletonCondition?.let {
            if (it.isSkeleton()) it.showOriginal()
        }
    }
}
