/*
 * Lets the user pick hobby tags and save them. initData shows a loading dialog and asks the
 * presenter for user info. getUserInfoSucc stores it and requests the tag list. getTagListSucc
 * pre-selects the tags named in the user's hobby string and binds them to a flexbox RecyclerView.
 * onSureClk sends the chosen ids, and on success the screen closes. Each end of the load chain
 * cancels the dialog, and a network error shows the error page, whose refresh restarts at
 * getUserInfo.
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

class EditHobbiesActivity:BaseBuriedPointLinkActivity<YourJobPresenter?>(), YourJobView {

    /**
     * Rebuilt on each non-empty tag list load; while it is null, onSureClk sends nothing.
     */
    private var mAdapter:TagAdapter?=null;

    /**
     * Set before the tag list is requested, so its hobby field is known when tags are marked.
     */
    private var mUserInfo:UserInfoResponse.UserInfo?=null;

    private var mLoadingDialog:BaseLoadDialog?=null

    lateinit var hobbiesRv:RecyclerView

    lateinit var hobbiesErrorPageView: ErrorPageView

    lateinit var hobbiesBtn:Button


    override fun initView() {

        hobbiesRv = this.findViewById(R.id.hobbiesRv);

        hobbiesErrorPageView = this.findViewById(R.id.hobbiesErrorPageView);

        hobbiesBtn = this.findViewById(R.id.hobbiesBtn);

        // Retry restarts from user info, because the tag selection depends on it.
        hobbiesErrorPageView.setOnRefreshClickListener {
            mPresenter?.getUserInfo();
        }

        val layoutManager = FlexboxLayoutManager(this);
        layoutManager.flexDirection = FlexDirection.ROW;
        layoutManager.justifyContent = JustifyContent.FLEX_START;
        layoutManager.alignItems = AlignItems.CENTER;

        hobbiesRv.layoutManager = layoutManager;

        val flexboxItemDecoration = FlexboxItemDecoration(this);

        flexboxItemDecoration.setDrawable(getDrawable(R.drawable.lib_mine_shape_tag_divider))


        hobbiesRv.addItemDecoration(flexboxItemDecoration);
        window.decorView.setBackgroundColor(Color.WHITE)
        ACGSystemBarUtils.setContentViewArea(window.decorView, false, false)

    }

    override fun initData(savedInstanceState: Bundle?) {

        // The factory may return null, so every later use of the dialog is null-safe.
        mLoadingDialog=LoadingDialogFactory.getInstance()?.createLoadingDialog(this,"loading_dialog_page_load")

        if (mLoadingDialog!=null && !mLoadingDialog!!.isShowing){
            mLoadingDialog?.show()
        }

        mPresenter?.getUserInfo();
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
       return R.layout.lib_mine_activity_edit_hobbies;
    }

    override fun initPresenter(): YourJobPresenter {
        return YourJobPresenter(this);
    }

    /**
     * Chains the second request only after user info arrives; 3 is passed to getTagList as given.
     */
    override fun getUserInfoSucc(data: UserInfoResponse.UserInfo?) {
        mUserInfo=data;
        mPresenter?.getTagList(3);
    }

    /**
     * On null or empty data the dialog closes but nothing else changes: the error page stays as it
     * was and any earlier adapter remains.
     */
    override fun getTagListSucc(data: List<JobListResponse.JobInfoBean>?) {
        mLoadingDialog?.takeIf { it.isShowing }?.cancel()
        if (!EmptyUtil.isEmpty(data)){
            hobbiesErrorPageView.hideErrorPageView()
            var isUpdateBtnStatus=true;
            var tagIds: List<String> = ArrayList<String>();
            // Hobby holds comma-separated tag ids, e.g. "4,9" splits to ["4","9"]; each is
            // compared with id.toString(), and the inner break marks at most one tag per id.
            if(EmptyUtil.isNotEmpty(mUserInfo?.hobby)){
                tagIds=mUserInfo?.hobby!!.split(",");
                // 将用户已选的爱好标记为选中
                for (i in tagIds.indices) {
                    for (j in data!!.indices) {
                        var jobInfoBean = data[j];
                        if (tagIds.get(i) == jobInfoBean.id.toString()) {
                            jobInfoBean.isSel = true
                            // Any match enables the button below; with no match it keeps the state
                            // the layout gives it.
                            isUpdateBtnStatus=false
                            break;
                        }
                    }
                }
            }
            mAdapter= TagAdapter(data);
            // Counts stored ids, not matched ones: hobby "4,7,9" gives size 3, so the adapter is
            // told to gray tags even if some ids are not in the list.
            mAdapter?.setTagIsGray(tagIds.size>2);
            mAdapter?.setUpdateBtnStatusListener { updateBtnStatus(it) }
            hobbiesRv.adapter=mAdapter;
            if (!isUpdateBtnStatus){
                updateBtnStatus(false);
            }
        }
    }

    /**
     * True makes the button unclickable with the plain background and white text; false makes it
     * clickable with the selected background and colored text.
     */
    private fun updateBtnStatus(isGray: Boolean) {
        if (isGray){
            hobbiesBtn.isClickable = false;
            hobbiesBtn.background = getDrawable(R.drawable.lib_mine_shape_btn_bg);
            hobbiesBtn.setTextColor(ContextCompat.getColor(this,R.color.lib_widgets_color_white));
        }else{
            hobbiesBtn.isClickable=true;
            hobbiesBtn.background = getDrawable(R.drawable.lib_mine_shape_btn_select_bg);
            hobbiesBtn.setTextColor(ContextCompat.getColor(this,R.color.lib_widgets_color_F3CC93));
        }
    }

    override fun getTagListFail() {
        mLoadingDialog?.takeIf { it.isShowing }?.cancel()
    }

    override fun modifyInfoSucc() {
        ToastUtils.show("修改成功")
        finish()
    }

    override fun modifyInfoFail() {

    }

    override fun showNetErrorView(errorType: String?, errId: String?) {
        mLoadingDialog?.takeIf { it.isShowing }?.cancel()
        hobbiesErrorPageView.setErrorType(errorType,errId)
        hobbiesErrorPageView.showErrorPageView()
    }



    /**
     * Sends nothing when no tag is selected; otherwise 19 and the id list go to modifyJob
     * unchanged.
     */
    fun onSureClk(view: View){
        val selectTagIds = mAdapter?.selectTagIds
        if (!EmptyUtil.isEmpty(selectTagIds) && mPresenter!=null){
            mPresenter?.modifyJob(19,selectTagIds!!)
        }
    }
}
