/*
 * Lets the user turn a tag-selection option on or off, pick tags, and submit both through the
 * presenter. Loading runs as a chain: initData shows a loading dialog and requests user info.
 * getUserInfoSucc stores the user info and requests the tag list. getTagListSucc closes the
 * dialog, marks the tags whose ids appear in the user's comma-separated purchaseCountry, and
 * installs the adapter. The switch listener, the adapter's listener and the list callback all call
 * updateBtnStatus, which keeps the confirm button's look and clickability in step with the switch
 * and the selection.
 */
package com.bravolin.mine.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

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
import com.bravolin.widgets.view.SwitchButtonView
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

class EditHotBoomActivity : BaseBuriedPointLinkActivity<YourJobPresenter>(), YourJobView {
    lateinit var hotBoomErrorPageView: ErrorPageView
    lateinit var hotBoomSbv: SwitchButtonView
    lateinit var contentLl: LinearLayout
    lateinit var hotBoomRv: RecyclerView
    private var mAdapter: TagAdapter? = null
    /**
     * Set before the tag list is requested, so getTagListSucc can read the saved purchase flag and
     * tag ids from it.
     */
    private var mUserInfo: UserInfoResponse.UserInfo? = null
    private var mLoadingDialog: BaseLoadDialog? = null


    override fun initView() {
        hotBoomErrorPageView = findViewById(R.id.hotBoomErrorPageView)
        hotBoomSbv = findViewById(R.id.hotBoomSbv)
        contentLl = findViewById(R.id.contentLl)
        hotBoomRv = findViewById(R.id.hotBoomRv)
        // Retrying restarts from user info rather than from the tag list, because the selection
        // depends on both.
        hotBoomErrorPageView.setOnRefreshClickListener {
            mPresenter?.getUserInfo()
        }

        // Opening the switch shows the tags and grays the button when none is selected. Closing it
        // hides the tags and makes the button clickable, so turning the option off can be
        // submitted without a selection.
        hotBoomSbv.setStatusListener { isOpen ->
            if (isOpen) {
                contentLl?.visibility = View.VISIBLE
                if (EmptyUtil.isNotEmpty(mAdapter?.data)) {
                    // true once any tag is selected; the button is grayed only when none is
                    var allUnClick = false
                    for (item in mAdapter?.data!!) {
                        if (mAdapter?.data!![mAdapter?.data!!.indexOf(item)].isSel) {
                            allUnClick = true
                            break
                        }
                    }
                    updateBtnStatus(!allUnClick)
                }
            } else {
                contentLl?.visibility = View.GONE
                updateBtnStatus(false)
            }
        }

        hotBoomRv.apply {
            layoutManager = FlexboxLayoutManager(this@EditHotBoomActivity).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.CENTER
            }
            addItemDecoration(FlexboxItemDecoration(this@EditHotBoomActivity).apply {
                setDrawable(
                    ContextCompat.getDrawable(
                        this@EditHotBoomActivity, R.drawable.lib_mine_shape_tag_divider
                    )
                )
            })
        }
        window.decorView.setBackgroundColor(Color.WHITE)
        ACGSystemBarUtils.setContentViewArea(window.decorView, false, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mLoadingDialog =
            LoadingDialogFactory.getInstance()?.createLoadingDialog(this, "loading_dialog_page_load")
            if (mLoadingDialog != null && !mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.show()
            }
        mPresenter?.getUserInfo()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.lib_mine_activity_edit_hot_boom
    }

    override fun initPresenter(): YourJobPresenter {
        return YourJobPresenter(this)
    }

    override fun modifyInfoSucc() {
        ToastUtils.show("修改成功")
        finish()
    }

    override fun getUserInfoSucc(userInfo: UserInfoResponse.UserInfo?) {
        mUserInfo = userInfo
        // The tag list is requested only after user info succeeds; 2 is passed to the presenter as
        // is.
        mPresenter?.getTagList(2)

    }

    override fun modifyInfoFail() {

    }

    override fun getTagListSucc(resultList: List<JobListResponse.JobInfoBean>?) {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.cancel()
        }
        // An empty or null list closes the dialog but leaves the error page, switch and adapter
        // untouched.
        if (EmptyUtil.isEmpty(resultList)) {
            return
        }
        hotBoomErrorPageView.hideErrorPageView()
        // isPurchase == 1 sets the switch to off and hides the tags; any other value, or no user
        // info, sets it on and shows them.
        val isAgencyBoom = mUserInfo != null && mUserInfo!!.isPurchase == 1
        val isUnPurchase = !isAgencyBoom
        hotBoomSbv.setIsChecked(isUnPurchase)
        if (isAgencyBoom) {
            contentLl?.visibility = View.GONE
        } else {
            contentLl?.visibility = View.VISIBLE
        }
        val selectCountry = EmptyUtil.isNotEmpty(mUserInfo?.purchaseCountry)
        val selectTagIdList: List<String> = if (selectCountry) {
            // For example, "3,7" gives ["3","7"], which marks the tags whose id prints as 3 or 7;
            // stored ids with no matching tag are ignored.
            mUserInfo?.purchaseCountry!!.split(",")
        } else {
            ArrayList()
        }
        // Mark the tags already chosen by the user
        var hasSelectedTag = false
        if (selectTagIdList.isNotEmpty()) {
            for (index in selectTagIdList.indices) {
                // The inner loop stops at the first tag with a matching id, so each stored id
                // marks at most one tag.
                for (item in resultList!!) {
                    if (selectTagIdList[index] == item.id.toString()) {
                        item.isSel = true
                        hasSelectedTag = true
                        break
                    }
                }
            }
        }

        mAdapter = TagAdapter(resultList)
        // The flag is true only when more than two ids are stored, counted before they are matched
        // against the list.
        mAdapter?.setTagIsGray(selectTagIdList.size > 2)
        mAdapter?.setUpdateBtnStatusListener {
            updateBtnStatus(it)
        }
        hotBoomRv.adapter = mAdapter
        // Parsed as (hasSelectedTag && isUnPurchase) || isAgencyBoom. The button becomes clickable
        // when the switch is on and at least one stored tag matched, or whenever the switch starts
        // off; otherwise it keeps its current look.
        if (hasSelectedTag && isUnPurchase || isAgencyBoom) {
            updateBtnStatus(false)
        }
    }

    /**
     * When isGray is true, the confirm button is unclickable with the plain background and white
     * text; when false, it is clickable with the selected background and accent text. The button
     * is looked up on every call.
     */
    private fun updateBtnStatus(isGray: Boolean) {
        val onSureBtn = findViewById<Button>(R.id.hotBoomBtn)
        if (isGray) {
            onSureBtn.isClickable = false
            onSureBtn.background = ContextCompat.getDrawable(this, R.drawable.lib_mine_shape_btn_bg)
            onSureBtn.setTextColor(ContextCompat.getColor(this, R.color.lib_widgets_color_white))
        } else {
            onSureBtn.isClickable = true
            onSureBtn.background =
                ContextCompat.getDrawable(this, R.drawable.lib_mine_shape_btn_select_bg)
            onSureBtn.setTextColor(ContextCompat.getColor(this, R.color.lib_widgets_color_F3CC93))
        }
    }

    override fun getTagListFail() {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.cancel()
        }
    }

    /**
     * The error page's refresh button starts over at getUserInfo.
     */
    override fun showNetErrorView(errorType: String?, errId: String?) {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.cancel()
        }
        hotBoomErrorPageView?.run {
            setErrorType(errorType, errId)
            showErrorPageView()
        }
    }

    fun onSureClk(view: View) {
        var ids = mAdapter?.getSelectTagIds()
        // 2 means the switch is on and 1 means off; when it is off, the tag ids are sent as an
        // empty string.
        var isOpen = if (hotBoomSbv.isOpen()) 2 else 1
        if (isOpen == 1) {
            ids = ""
        }
        // When the switch is on and no adapter exists yet, ids is null and the method returns
        // without a request; 18 is passed through unchanged.
        mPresenter?.modifyJob(18, ids ?: return, isOpen.toString())
    }
}
