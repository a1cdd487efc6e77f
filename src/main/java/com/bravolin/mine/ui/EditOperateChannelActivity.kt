/*
 * Lets the user pick channel tags from a server list and submit them. initData shows a loading
 * dialog and asks the presenter for user info. getUserInfoSucc stores that info and requests the
 * tag list with type 4. getTagListSucc preselects tags whose ids appear in the user's
 * comma-separated channel string, builds a TagAdapter and links the submit button's look to the
 * adapter. onSureClk sends the selected ids with code 17, and modifyInfoSucc closes the screen,
 * while network errors show an error page whose refresh restarts the chain at getUserInfo.
 */
package com.bravolin.mine.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bravolin.loading.base.BaseLoadDialog
import com.bravolin.loading.factory.LoadingDialogFactory
import com.bravolin.mine.R
import com.bravolin.mine.bean.JobListResponse
import com.bravolin.mine.bean.UserInfoResponse
import com.bravolin.mine.mvp.p.YourJobPresenter
import com.bravolin.mine.mvp.v.YourJobView
import com.bravolin.mine.ui.adapter.TagAdapter
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity
import com.dalverix.library.core.util.ACGSystemBarUtils
import com.dalverix.library.errpage.view.ErrorPageView
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.toast.ToastUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

/**
 * 修改运营频道
 */
class EditOperateChannelActivity : BaseBuriedPointLinkActivity<YourJobPresenter>(), YourJobView {


    private var mAdapter: TagAdapter? = null
    /**
     * Set by getUserInfoSucc before the tag list is requested, so getTagListSucc can read it; if
     * it is null, no tag is preselected.
     */
    private var mUserInfo: UserInfoResponse.UserInfo? = null
    private var mLoadingDialog: BaseLoadDialog? = null
    lateinit var channelErrorPageView: ErrorPageView
    lateinit var channelRv: RecyclerView

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.lib_mine_activity_edit_operate_channel
    }

    override fun initPresenter(): YourJobPresenter {
        return YourJobPresenter(this)
    }

    override fun initView() {
        channelErrorPageView = findViewById(R.id.channelErrorPageView)
        channelRv = findViewById(R.id.channelRv)

        // Retry restarts at getUserInfo rather than getTagList, because preselection needs the
        // user info stored first.
        channelErrorPageView.setOnRefreshClickListener { mPresenter?.getUserInfo() }

        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        layoutManager.alignItems = AlignItems.CENTER
        channelRv?.layoutManager = layoutManager
        val dividerItemDecoration = FlexboxItemDecoration(this)
        dividerItemDecoration.setDrawable(getDrawable(R.drawable.lib_mine_shape_tag_divider))
        channelRv?.addItemDecoration(dividerItemDecoration)

        window.decorView.setBackgroundColor(Color.WHITE)
        ACGSystemBarUtils.setContentViewArea(window.decorView, false, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mLoadingDialog = LoadingDialogFactory.getInstance()
                ?.createLoadingDialog(this, "loading_dialog_page_load")
        // getTagListSucc, getTagListFail and showNetErrorView each cancel this dialog when it is
        // showing.
        if (mLoadingDialog != null && !mLoadingDialog!!.isShowing) mLoadingDialog!!.show()
        mPresenter?.getUserInfo()
    }

    override fun getUserInfoSucc(info: UserInfoResponse.UserInfo?) {
        mUserInfo = info
        mPresenter?.getTagList(4)
    }

    override fun getTagListSucc(list: List<JobListResponse.JobInfoBean>?) {
        if (mLoadingDialog?.isShowing == true) mLoadingDialog?.cancel()
        // An empty or null list returns right after the dialog closes, so the error page and the
        // button stay as they were.
        if (EmptyUtil.isEmpty(list)) {
            return
        }
        channelErrorPageView.hideErrorPageView()
        var isAllUnSelected = true
        var channel = mUserInfo?.channel
        var channelList = mutableListOf<String>()
        if (EmptyUtil.isNotEmpty(channel)) {
            channelList = channel!!.split(",") as MutableList<String>
            // Each stored id is matched against the list, and break stops at the first tag with
            // that id. For example, channel "3,7" against ids 1 to 5 marks tag 3, finds no 7, and
            // sets isAllUnSelected to false.
            for (i in channelList.indices) {
                for (j in list!!.indices) {
                    if (channelList[i] == list[j].id.toString()) {
                        list[j].isSel = true
                        isAllUnSelected = false
                        break
                    }
                }
            }
        }
        mAdapter = TagAdapter(list).apply {
            setNoneLimit(true)
        }

        // Grays the tags when the first stored id is "9"; an empty channel string skips this check
        // because channelList stays empty.
        if (channelList.isNotEmpty() && channelList[0] == "9") {
            mAdapter?.setTagIsGray(true)
        }

        // True once two or more ids are stored: "2,5" gives size 2.
        mAdapter?.setNoneTagIsGray(channelList.size > 1)

        mAdapter?.setUpdateBtnStatusListener {
            updateBtnStatus(it)
        }
        channelRv?.adapter = mAdapter

        // Only a preselection turns the button active here; with none, the button keeps its layout
        // style until the adapter's listener calls updateBtnStatus.
        if (!isAllUnSelected) updateBtnStatus(false)
    }

    private fun updateBtnStatus(isGray: Boolean) {
        // With isGray true the button cannot be clicked and gets the plain background with white
        // text; false restores clicks with the selected background.
        val channelBtn = findViewById<Button>(R.id.channelBtn)
        if (isGray) {
            channelBtn.isClickable = false
            channelBtn.background = getDrawable(R.drawable.lib_mine_shape_btn_bg)
            channelBtn.setTextColor(ContextCompat.getColor(this, R.color.lib_widgets_color_white))
        } else {
            channelBtn.isClickable = true
            channelBtn.background = getDrawable(R.drawable.lib_mine_shape_btn_select_bg)
            channelBtn.setTextColor(ContextCompat.getColor(this, R.color.lib_widgets_color_F3CC93))
        }
    }

    override fun getTagListFail() {
        if (mLoadingDialog?.isShowing == true) mLoadingDialog?.cancel()
    }

    override fun modifyInfoSucc() {
        ToastUtils.show("修改成功")
        finish()
    }

    override fun modifyInfoFail() {
    }

    override fun showNetErrorView(errorType: String?, errId: String?) {
        if (mLoadingDialog?.isShowing == true) mLoadingDialog?.cancel()
        channelErrorPageView.setErrorType(errorType, errId)
        channelErrorPageView.showErrorPageView()
    }

    fun onSureClk(view: View) {
        val selectTagIds = mAdapter?.selectTagIds
        // Does nothing when the adapter is not built yet or no tag is selected.
        if (EmptyUtil.isEmpty(selectTagIds)) return
        mPresenter?.modifyJob(17, selectTagIds!!)
    }
}
