/*
 * Callbacks a presenter uses to report user info loaded, tag list loaded or failed, and user info
 * modified or failed; showNetErrorView has an empty default body, so implementers may skip it.
 */
package com.bravolin.mine.mvp.v

import com.bravolin.mine.bean.JobListResponse
import com.bravolin.mine.bean.UserInfoResponse
import com.dalverix.library.framework.base.IView

interface YourJobView:IView {
    /**
     * 获取用户信息成功
     */
    fun getUserInfoSucc(data: UserInfoResponse.UserInfo?)

    /**
     * 获取标签列表成功
     */
    fun getTagListSucc(data:List<JobListResponse.JobInfoBean>?);

    /**
     * 获取标签列表失败
     */
    fun getTagListFail();

    /**
     * 修改用户信息成功
     */
    fun modifyInfoSucc();

    /**
     * 修改用户信息失败
     */
    fun modifyInfoFail();

    /**
     * 显示网络错误界面
     */
    fun showNetErrorView(errorType:String?,errId:String?){

    }

}
