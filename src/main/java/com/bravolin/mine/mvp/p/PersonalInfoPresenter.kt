/*
 * Loads and edits the user's personal details. getUserDetailInfo fetches the profile, and each of
 * the three save methods sends a one-key map through the model, then notifies the view on success.
 * A failed save shows the server message as a toast only when that message is non-empty, while a
 * failed detail fetch stays silent. None of these calls shows a loading indicator.
 */
package com.bravolin.mine.mvp.p

import com.bravolin.mine.bean.UserDetailResponse
import com.bravolin.mine.mvp.m.PersonalInfoModel
import com.bravolin.mine.mvp.v.PersonalInfoView
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.network.base.entity.BaseRespEntity
import com.dalverix.library.toast.ToastUtils

class PersonalInfoPresenter(view: PersonalInfoView) : BasePresenter<PersonalInfoView>(
    view) {
    private val model: PersonalInfoModel = PersonalInfoModel()

    fun getUserDetailInfo() {
        loadNetData(model.getUserDetailInfo(), object : INetCallBack<UserDetailResponse?> {

            override fun onSuccess(response: UserDetailResponse?) {
                // Only code 0 counts as success; any other code leaves the view unchanged even
                // though the request itself completed.
                if (response != null && response.code == 0) {
                    view?.requestUserDetail(response.data)
                }
            }

            override fun onFailed(errorMsg: String?, t: UserDetailResponse?) {}
        })
    }


    /**
     * 更换昵称
     */
    fun saveNickName(nickName: String) {
        // The capacity of 2 is only an initial size hint; the map holds just the nickName key.
        val nickNameMap: MutableMap<String, String> = java.util.HashMap(2)
        nickNameMap["nickName"] = nickName
        loadNetData(model.updateUserInfo(nickNameMap), object : INetCallBack<BaseRespEntity?> {
            // The response body is not checked here; any delivered response counts as a successful
            // save.
            override fun onSuccess(response: BaseRespEntity?) {
                view?.saveNickName()
            }

            override fun onFailed(errorMsg: String?, t: BaseRespEntity?) {
                if (EmptyUtil.isNotEmpty(errorMsg)) {
                    ToastUtils.show(errorMsg)
                }
            }
        })
    }

    /**
     * 保存头像
     */
    fun saveHeadImage(headImage: String) {
        // Uses the same endpoint as saveNickName, and only the key differs.
        val nickNameMap: MutableMap<String, String> = java.util.HashMap(2)
        nickNameMap["headImage"] = headImage
        loadNetData(model.updateUserInfo(nickNameMap), object : INetCallBack<BaseRespEntity?> {
            override fun onSuccess(response: BaseRespEntity?) {
                view?.saveHeadImage()
            }

            override fun onFailed(errorMsg: String?, t: BaseRespEntity?) {
                if (EmptyUtil.isNotEmpty(errorMsg)) {
                    ToastUtils.show(errorMsg)
                }
            }
        })
    }

    /**
     * 保存微信号
     */
    fun saveWxNumber(wxNumber: String) {
        val numberMap: MutableMap<String, String> = java.util.HashMap(2)
        numberMap["selfWxNo"] = wxNumber
        // Goes through saveWxNumber rather than updateUserInfo, unlike the other two saves.
        loadNetData(model.saveWxNumber(numberMap), object : INetCallBack<BaseRespEntity?> {
            override fun onSuccess(response: BaseRespEntity?) {
                view?.saveWxNumber()
            }

            override fun onFailed(errorMsg: String?, t: BaseRespEntity?) {
                if (EmptyUtil.isNotEmpty(errorMsg)) {
                    ToastUtils.show(errorMsg)
                }
            }
        })
    }
}
