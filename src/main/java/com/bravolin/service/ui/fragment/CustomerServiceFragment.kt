/*
 * Shows the list of help titles for one question type, and each title opens its link full screen
 * in X5Activity. initView binds the views, sets up the adapter and its click handling, and covers
 * the list with a skeleton of placeholder rows. initData asks the presenter for the titles of
 * questionType, and getSolutionTitleList then hides the skeleton and shows either the list or the
 * no-data view. setQuestionType has to be called before initData, because the request reads the
 * field only there. The other view callbacks are left empty.
 */
package com.bravolin.service.ui.fragment

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bravolin.service.R
import com.bravolin.service.bean.HelpTypeListResponse
import com.bravolin.service.bean.SearchHotWordResponse
import com.bravolin.service.bean.ShowPointResponse
import com.bravolin.service.bean.SolutionSearchResponse
import com.bravolin.service.bean.SolutionTitleListResponse
import com.bravolin.service.mvp.p.CustomerServicePresenter
import com.bravolin.service.mvp.v.CustomerServiceView
import com.bravolin.service.ui.adapter.CustomerServiceAdapter
import com.dalverix.library.framework.base.BaseFragment
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.x5webview.x5.LinkHandler
import com.dalverix.library.x5webview.x5.X5Activity
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton

class CustomerServiceFragment : BaseFragment<CustomerServicePresenter>(), CustomerServiceView {
    private var mSkeletonRlv: Skeleton? = null

    /**
     * This is set in initView and read in getSolutionTitleList, so a response that arrives before
     * initView would throw.
     */
    lateinit var rv_customer_service: RecyclerView
    private var customerServiceAdapter: CustomerServiceAdapter? = null
    lateinit var ll_noData: LinearLayout

    /**
     * This is sent as is when setQuestionType is never called.
     */
    private var questionType = "0"

    fun setQuestionType(questionType: String) {
        this.questionType = questionType
    }

    override fun initView() {
        rv_customer_service = findView(R.id.rv_customer_service) as RecyclerView
        ll_noData = findView(R.id.ll_noData) as LinearLayout
        //布局管理器
        rv_customer_service.layoutManager = LinearLayoutManager(context)
        customerServiceAdapter = CustomerServiceAdapter()
        rv_customer_service.adapter = customerServiceAdapter

        customerServiceAdapter?.run {
            // The adapter's data is read when the click happens, so the handler always uses the
            // latest list passed in by getSolutionTitleList.
            setOnItemClickListener { view, position ->
                val titleListBeen = customerServiceAdapter?.data
                titleListBeen?.let {
                    // Rows without a jumpLink do nothing when clicked.
                    it[position].jumpLink?.run {
                        val params: MutableMap<String, String> = HashMap(1)
                        params["fullScreen"] = "1"
                        // appendUrl gets the link and a single fullScreen=1 parameter, and its
                        // result is the address X5Activity opens.
                        X5Activity.executeStartActivity(
                            LinkHandler.getInstance().appendUrl(
                                this,
                                params
                            ),
                            context
                        )
                    }
                }

            }
        }

        initSkeleton()
    }

    private fun initSkeleton() {
        // Ten rows built from the item layout stand in for the list until hideSkeleton is called.
        mSkeletonRlv = rv_customer_service.applySkeleton(
            R.layout.lib_service_customer_service_item,
            10
        )
        mSkeletonRlv?.showSkeleton()
    }

    private fun hideSkeleton() {
        // Swaps the skeleton back for the real list.
        mSkeletonRlv?.showOriginal()
    }

    override fun initData() {
        presenter?.getSolutionTitleList(questionType)
    }

    override fun getLayoutId(): Int {
        return R.layout.lib_service_fragment_customer_service
    }

    override fun initPresenter(): CustomerServicePresenter {
        return CustomerServicePresenter(this)
    }

    override fun getHelpTypeList(resp: HelpTypeListResponse?) {

    }

    override fun getSolutionSearch(resp: SolutionSearchResponse?) {

    }

    override fun getSolutionTitleList(resp: SolutionTitleListResponse?) {
        // Runs first on every response, so the skeleton is also removed when no data comes back.
        hideSkeleton()
        if (EmptyUtil.isNotEmpty(resp)) {
            val titleListBeen = resp?.data
            if (EmptyUtil.isNotEmpty(titleListBeen)) {
                rv_customer_service.visibility = View.VISIBLE
                ll_noData.visibility = View.GONE
                // The list and the no-data view are always switched together, so exactly one of
                // them is visible.
                customerServiceAdapter?.setData(titleListBeen)
            } else {
                // A null response and an empty data list both end in the same no-data state.
                rv_customer_service.visibility = View.GONE
                ll_noData.visibility = View.VISIBLE
            }
        } else {
            rv_customer_service.visibility = View.GONE
            ll_noData.visibility = View.VISIBLE
        }
    }

    override fun getHotSearchWord(resp: SearchHotWordResponse?) {

    }

    override fun getShowPoint(resp: ShowPointResponse?) {

    }

    override fun showNetErrorView(reqCode: String?, msg: String?) {
        // Forwards explicitly to the implementation declared by CustomerServiceView.
        super<CustomerServiceView>.showNetErrorView(reqCode, msg)
    }
}
