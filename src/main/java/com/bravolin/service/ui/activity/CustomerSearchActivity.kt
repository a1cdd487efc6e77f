/*
 * Runs the customer service search screen. It loads hot search words into a two-column grid, and
 * as the user types, debounced text changes ask the presenter for matching solutions. Results come
 * back through the CustomerServiceView callbacks, which switch between three panels: hot words,
 * matches, and no result. mSearchInfo is shared by the text stream, the editor action, the retry
 * handler and the result callback, which uses it to drop stale responses. Tapping a match opens
 * its link full screen in a web activity; tapping a hot word fills the box, which feeds the same
 * debounced search.
 */
package com.bravolin.service.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravolin.service.R
import com.bravolin.service.bean.HelpTypeListResponse
import com.bravolin.service.bean.SearchHotWordResponse
import com.bravolin.service.bean.ShowPointResponse
import com.bravolin.service.bean.SolutionSearchResponse
import com.bravolin.service.bean.SolutionTitleListResponse
import com.bravolin.service.buriedpoint.ServiceBPointAgent
import com.bravolin.service.buriedpoint.event.ServiceClickEvent
import com.bravolin.service.buriedpoint.event.ServicePageEvent
import com.bravolin.service.mvp.p.CustomerServicePresenter
import com.bravolin.service.mvp.v.CustomerServiceView
import com.bravolin.service.ui.adapter.AllSearchAdapter
import com.bravolin.service.ui.adapter.MatchSearchAdapter
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean
import com.dalverix.library.errpage.view.ErrorPageView
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.SoftKeyboardUtil
import com.dalverix.library.router.CRouterHelper
import com.dalverix.library.x5webview.x5.LinkHandler
import com.dalverix.library.x5webview.x5.X5Activity
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit

class CustomerSearchActivity : BaseBuriedPointActivity<CustomerServicePresenter>(),
    View.OnClickListener, TextView.OnEditorActionListener, CustomerServiceView {

    lateinit var et_search: EditText
    lateinit var rv_search_match: RecyclerView
    lateinit var rv_AllSearch: RecyclerView
    lateinit var ll_AllSearch: LinearLayout
    lateinit var ll_search_match: LinearLayout
    lateinit var ll_no_search: LinearLayout
    lateinit var errorPageView: ErrorPageView
    private var mMatchSearchAdapter: MatchSearchAdapter? = null
    private var mAllSearchAdapter: AllSearchAdapter? = null
    /**
     * Set only by the debounced text stream or the search key, always trimmed; callbacks check
     * isInitialized before reading it.
     */
    private lateinit var mSearchInfo: String
    /**
     * Lets showNetErrorView show the error page only for the first network error; it is never set
     * back to true.
     */
    private var firstLoadApi = true
    /**
     * Placeholder over the hot word grid, shown from initView until getHotSearchWord hides it.
     */
    private var mSkeletonRlv: Skeleton? = null

    override fun initView() {
        errorPageView = findViewById(R.id.errorPageView)
        et_search = findViewById(R.id.et_search)
        rv_search_match = findViewById(R.id.rv_search_match)
        rv_AllSearch = findViewById(R.id.rv_AllSearch)
        ll_AllSearch = findViewById(R.id.ll_AllSearch)
        ll_search_match = findViewById(R.id.ll_search_match)
        ll_no_search = findViewById(R.id.ll_no_search)
        // Retry repeats the last match search with the current mSearchInfo, or reloads the hot
        // words when no search has been made yet.
        errorPageView.setOnRefreshClickListener {
            if (::mSearchInfo.isInitialized && !TextUtils.isEmpty(mSearchInfo)) initMatchSearchData()
            else presenter?.getHotSearchWord()
        }
        et_search.setOnEditorActionListener(this)
        changeSearchEditStyle()
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every keystroke, without the debounce, so the clear icon is visible
                // exactly while the box holds any text, spaces included.
                findViewById<View>(R.id.iv_close)?.visibility =
                    if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(s: Editable) {
            }

        })
        val linearLayoutManager = LinearLayoutManager(this)
        rv_search_match.layoutManager = linearLayoutManager
        mMatchSearchAdapter = MatchSearchAdapter()
        rv_search_match.adapter = mMatchSearchAdapter
        // Only rows whose bean and jumpLink are non-null open a page and log a click with status
        // "search".
        mMatchSearchAdapter?.setOnItemClickListener { view, position ->
            val data = mMatchSearchAdapter?.data
            if (EmptyUtil.isNotEmpty(data)) {
                if (data != null) {
                    val dataBean = data[position]
                    if (dataBean != null) {
                        val jumpLink = dataBean.jumpLink
                        if (jumpLink != null) {
                            loadDetailData(jumpLink)
                            pointAgent("search")
                        }
                    }
                }
            }
        }
        // Hot words are laid out two per row, vertically.
        var gridLayoutManager = GridLayoutManager(
            this,
            2,
            GridLayoutManager.VERTICAL,
            false
        )
        rv_AllSearch.layoutManager = gridLayoutManager
        mAllSearchAdapter = AllSearchAdapter()
        rv_AllSearch.adapter = mAllSearchAdapter
        // setText fires the text change stream, so the match search for the tapped word runs after
        // the 300 ms debounce without a direct call here; the cursor is moved to the end.
        mAllSearchAdapter?.setOnItemClickListener { view, position ->
            val data = mAllSearchAdapter?.data
            if (EmptyUtil.isNotEmpty(data)) {
                if (data != null) {
                    val string = data[position]
                    if (string != null) {
                        et_search.setText(string)
                        et_search.setSelection(string.length)
                        SoftKeyboardUtil.hideSoftKeyboard(this)
                    }
                }
            }
        }
        findViewById<View>(R.id.tv_contact_service)?.setOnClickListener(this)
        findViewById<View>(R.id.tv_cancle)?.setOnClickListener(this)
        findViewById<View>(R.id.iv_close)?.setOnClickListener(this)
        initSkeleton()
    }

    private fun initSkeleton() {
        // Five rows of the match item layout stand in for the hot words while they load.
        mSkeletonRlv =
            rv_AllSearch.applySkeleton(R.layout.lib_service_item_search_match, 5)
        mSkeletonRlv?.showSkeleton()
    }

    private fun hideSkeleton() {
        mSkeletonRlv?.showOriginal()
    }

    override fun getPageBean(): PageBean {
        // The page bean is built once and reused on later calls.
        if (mPage == null) {
            mPage = PageBean()
            mPage.setPage_id(ServicePageEvent.ABM_SERVICE_SEARCH_RESULT.id)
            mPage.setPage_name(ServicePageEvent.ABM_SERVICE_SEARCH_RESULT.name)
        }
        return mPage
    }

    private fun loadDetailData(jumpLink:String) {
        // fullScreen=1 is appended to the jump link by LinkHandler before X5Activity is started
        // with it.
        val params = HashMap<String, String>(1)
        params["fullScreen"] = "1"

        X5Activity.executeStartActivity(LinkHandler.getInstance()
            .appendUrl(
               jumpLink,
                params
            ), this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Only hot words are loaded at start; match searches come solely from text changes.
        presenter?.getHotSearchWord()

    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.lib_service_activity_customer_search
    }

    override fun initPresenter(): CustomerServicePresenter {
        return CustomerServicePresenter(this)
    }

    private fun changeSearchEditStyle() {
        // skip(1) drops the current-text value RxTextView emits on subscribe, so an empty box does
        // not trigger a search at open. debounce keeps only the last value after 300 ms of quiet:
        // typing "a", "ab", "abc" quickly gives one search for "abc". debounce emits off the main
        // thread, hence observeOn before views are touched. Text of only spaces trims to empty and
        // brings back the hot word panel.
        bindDisposable(
            RxTextView.textChanges(et_search).skip(1).debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).map { it.toString() }.subscribe {
                    mSearchInfo = it.trim()
                    if (TextUtils.isEmpty(mSearchInfo)) {
                        ll_AllSearch.visibility=View.VISIBLE
                        ll_search_match.visibility=View.GONE
                        ll_no_search.visibility=View.GONE
                    } else {
                        initMatchSearchData()
                    }

                })
    }

    private fun initMatchSearchData() {
        if (presenter != null) {
            presenter?.getSolutionSearch(mSearchInfo)
        }
    }

    override fun onClick(v: View?) {
        v?.id?.let {
            when (it) {
                R.id.tv_contact_service -> {
                    // Routes to customer service with entrance "customerServiceNoResult", then
                    // logs the service click and a search event with status "cancel".
                    CRouterHelper.getInstance().build("/ACGIM/openCustomerService")
                        .setScheme("abm").withString(
                            "entrance",
                            "customerServiceNoResult"
                        )
                        .navigation()
                    ServiceBPointAgent.onEvent(ServiceClickEvent.ABM_SERVICE_1,ServicePageEvent.ABM_SERVICE_SEARCH_RESULT)
                    pointAgent("cancel")
                }
                R.id.tv_cancle -> {
                    onBackPressed()
                }
                R.id.iv_close -> {
                    // The empty text passes through the debounced stream, which restores the hot
                    // word panel.
                    et_search.setText("")
                }
                else -> {
                }
            }
        }
    }

    override fun onBackPressed() {
        // The tv_cancle button also comes here, so both ways of leaving log status "cancel", after
        // the activity is finishing.
        super.onBackPressed()
        pointAgent("cancel")
    }

    private fun pointAgent(status: String) {
        // Nothing is logged for an empty box; content is the raw, untrimmed text.
        if (EmptyUtil.isNotEmpty(et_search.text.toString())) {
            val params = HashMap<String, String>(2)
            params["content"] = et_search!!.text.toString()
            params["status"] = status
            ServiceBPointAgent.onEvent(ServiceClickEvent.ABM_SERVICE_6, ServicePageEvent.ABM_SERVICE_SEARCH_RESULT, params)
        }

    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The search key hides the keyboard and updates mSearchInfo but sends no request; the
        // search itself comes from the debounced stream. The action is consumed even on empty
        // text, and other actions fall through with false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            SoftKeyboardUtil.hideSoftKeyboard(this)
            if (TextUtils.isEmpty(v!!.text)) {
                return true
            } else {
                mSearchInfo = v.text.toString().trim()
            }
            return true
        }
        return false
    }

    /**
     * No help type list is requested on this screen, so this callback does nothing.
     */
    override fun getHelpTypeList(response: HelpTypeListResponse?) {
    }

    override fun getSolutionTitleList(response: SolutionTitleListResponse?) {
    }

    override fun getSolutionSearch(response: SolutionSearchResponse?) {
        // Drops responses that no longer match the box. If a request for "ab" returns while the
        // user has typed "abc" and the debounce has not yet fired, the box trims to "abc" against
        // mSearchInfo "ab", so the result is ignored.
        if (!::mSearchInfo.isInitialized || TextUtils.isEmpty(mSearchInfo)
            || et_search.text.toString().trim() != mSearchInfo
        ) {
            return
        }
        // Any response that passes the check hides the error page and the hot word panel; a null
        // response or empty data shows the no-result panel.
        errorPageView.hideErrorPageView()
        ll_AllSearch.visibility=View.GONE
        if (response != null) {
            val data = response.data
            if (EmptyUtil.isNotEmpty(data)) {
                ll_search_match.visibility=View.VISIBLE
                ll_no_search.visibility=View.GONE
                // The keyword is passed to the adapter together with the new rows.
                mMatchSearchAdapter?.setKeyWord(mSearchInfo)
                mMatchSearchAdapter?.setData(data)
            } else {
                ll_search_match.visibility=View.GONE
                ll_no_search.visibility=View.VISIBLE
            }
        } else {
            ll_search_match.visibility=View.GONE
            ll_no_search.visibility=View.VISIBLE
        }
    }

    override fun showNetErrorView(errorType: String?, errId: String?) {
        // Later errors, including ones during match searches, leave the current panels as they
        // are.
        if (firstLoadApi) {
            errorPageView.setErrorType(errorType, errId)
            errorPageView.showErrorPageView()
            firstLoadApi = false
        }
    }

    override fun getHotSearchWord(response: SearchHotWordResponse?) {
        // The skeleton is removed whenever a response arrives. A null response hides the hot word
        // panel, while null data leaves the adapter's previous rows in place.
        hideSkeleton()
        if (response == null) {
            ll_AllSearch.setVisibility(View.GONE);
        } else {
            val data = response.data
            if (data != null) {
                mAllSearchAdapter?.setData(data)
            }
        }
    }

    /**
     * Show points are not used here; the callback is left empty.
     */
    override fun getShowPoint(response: ShowPointResponse?) {
    }
}
