/*
 * Lets the user pick profession tags from a server list and submit them. initData shows a loading
 * dialog and requests user info. getUserInfoSucc stores that info and requests tags with type 5.
 * getTagListSucc preselects tags whose ids appear in the comma-separated careers string, then
 * builds a TagAdapter whose listener restyles the submit button. onSureClk submits the selected
 * ids with code 16, modifyInfoSucc closes the screen, and network errors show an error page whose
 * refresh restarts at getUserInfo.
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
 * 修改职业
 */
class EditProfessionInfoActivity : BaseBuriedPointLinkActivity<YourJobPresenter>(), YourJobView {


    private var mAdapter: TagAdapter? = null
    /**
     * Filled by getUserInfoSucc before getTagList runs, so getTagListSucc can read careers from
     * it; if it is null, no tag is preselected.
     */
    private var mUserInfo: UserInfoResponse.UserInfo? = null
    private var mLoadingDialog: BaseLoadDialog? = null
    lateinit var jobErrorPageView: ErrorPageView
    lateinit var jobRv: RecyclerView

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.lib_mine_activity_edit_your_job
    }

    override fun initPresenter(): YourJobPresenter {
        return YourJobPresenter(this)
    }

    override fun initView() {
        jobErrorPageView =  findViewById(R.id.jobErrorPageView);
        jobRv =  findViewById(R.id.jobRv)

        // Retry starts again from user info because tag preselection depends on it.
        jobErrorPageView.setOnRefreshClickListener { mPresenter?.getUserInfo() }

        val layoutManager = FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setAlignItems(AlignItems.CENTER);
        jobRv?.setLayoutManager(layoutManager);
        val dividerItemDecoration = FlexboxItemDecoration(this);
        dividerItemDecoration.setDrawable(getDrawable(R.drawable.lib_mine_shape_tag_divider));
        jobRv?.addItemDecoration(dividerItemDecoration);

        window.decorView.setBackgroundColor(Color.WHITE)
        ACGSystemBarUtils.setContentViewArea(window.decorView, false, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mLoadingDialog = LoadingDialogFactory.getInstance()
                ?.createLoadingDialog(this, "loading_dialog_page_load")
        // The dialog is cancelled by whichever callback ends the load: tag list success, tag list
        // failure, or network error.
        if (mLoadingDialog != null && !mLoadingDialog!!.isShowing) mLoadingDialog!!.show()
        mPresenter?.getUserInfo()
    }

    override fun getUserInfoSucc(info: UserInfoResponse.UserInfo?) {
        mUserInfo = info
        mPresenter?.getTagList(5)
    }

    override fun getTagListSucc(list: List<JobListResponse.JobInfoBean>?) {
        if (mLoadingDialog?.isShowing == true) mLoadingDialog?.cancel()
        // An empty or null tag list leaves the screen as it was, apart from closing the dialog.
        if (EmptyUtil.isEmpty(list)) {
            return
        }
        jobErrorPageView.hideErrorPageView()
        var isAllUnSelected = true
        var careers = mUserInfo?.careers
        var careersList = mutableListOf<String>()
        if (EmptyUtil.isNotEmpty(careers)) {
            careersList = careers!!.split(",") as MutableList<String>
            // For each stored career id, the first tag with the same id is marked and the inner
            // loop stops. For example, careers "2,8" against ids 1 to 9 marks tags 2 and 8.
            for (i in careersList.indices) {
                for (j in list!!.indices) {
                    if (careersList[i] == list[j].id.toString()){
                        list[j].isSel = true
                        isAllUnSelected = false
                        break
                    }
                }
            }
        }
        mAdapter = TagAdapter(list).apply {
            // Grays the tags once more than two careers are stored: "1,4,6" has size 3 and gives
            // true, while "1,4" gives false.
            setTagIsGray(careersList.size > 2)
        }
        mAdapter?.setUpdateBtnStatusListener {
            updateBtnStatus(it)
        }
        jobRv?.setAdapter(mAdapter)

        // Turns the button active when at least one tag was preselected; otherwise the button
        // keeps its layout style until the adapter reports a change.
        if (!isAllUnSelected) updateBtnStatus(false)
    }

    private fun updateBtnStatus(isGray: Boolean){
        // With isGray true clicks are disabled and the plain background with white text is used;
        // false re-enables clicks with the selected background.
        val professionBtn = findViewById<Button>(R.id.professionBtn)
        if (isGray){
            professionBtn.isClickable = false
            professionBtn.background = getDrawable(R.drawable.lib_mine_shape_btn_bg)
            professionBtn.setTextColor(ContextCompat.getColor(this, R.color.lib_widgets_color_white))
        }
        else{
            professionBtn.isClickable = true
            professionBtn.background = getDrawable(R.drawable.lib_mine_shape_btn_select_bg)
            professionBtn.setTextColor(ContextCompat.getColor(this, R.color.lib_widgets_color_F3CC93))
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
        jobErrorPageView.setErrorType(errorType, errId)
        jobErrorPageView.showErrorPageView()
    }

    fun onSureClk(view: View) {
        val selectTagIds = mAdapter?.selectTagIds
        // Skips the request when the adapter is not built yet or nothing is selected.
        if (EmptyUtil.isEmpty(selectTagIds)) return
        mPresenter?.modifyJob(16, selectTagIds!!)
    }
}
