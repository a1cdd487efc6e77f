/*
 * Drives the invite-code screen. Each call shows the view's loading state and runs a request from
 * InviteCodeModel through the base presenter's loadNetData. The outcome goes back through
 * InviteCodeView: a message for the superior change, or the looked-up user data.
 */
package com.bravolin.home.mvp.p

import android.text.TextUtils
import com.bravolin.home.R
import com.bravolin.home.model.response.AccessUserQueryResponse
import com.bravolin.home.mvp.m.InviteCodeModel
import com.bravolin.home.mvp.v.InviteCodeView
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack
import com.dalverix.library.network.base.entity.BaseRespEntity
import com.blankj.utilcode.util.StringUtils

class InviteCodePresenter(view: InviteCodeView) : BasePresenter<InviteCodeView>(view) {
    /**
     * A single model instance builds the requests for both calls.
     */
    private val model = InviteCodeModel()

    /**
     * 修改上级
     */
    fun changeSuperior(superiorIdCode: String) {
        view.showLoading()
        loadNetData(model.changeSuperior(superiorIdCode), object : INetCallBack<BaseRespEntity> {
            override fun onSuccess(response: BaseRespEntity?) {
                // TextUtils.isEmpty counts a null response or a null msg as empty, so the
                // localized bind-success text is sent instead; in the else branch msg is
                // non-empty, so the !! cannot fail.
                if (TextUtils.isEmpty(response?.msg)) {
                    view.changeSuperiorSucc(StringUtils.getString(R.string.lib_home_bind_success))
                } else {
                    view.changeSuperiorSucc(response!!.msg)
                }
            }

            override fun onFailed(errorMsg: String?, response: BaseRespEntity?) {
                view.changeSuperiorFail(errorMsg!!)
            }
        })
    }

    /**
     * 根据邀请码查询用户
     */
    fun accessUserQuery(inviteCodeComplex: String) {
        view.showLoading()
        loadNetData(model.accessUserQuery(inviteCodeComplex), object : INetCallBack<AccessUserQueryResponse?> {
            override fun onSuccess(response: AccessUserQueryResponse?) {
                // A null response becomes a null data argument, which accessUserQuerySucc accepts.
                view.accessUserQuerySucc(response?.data)
            }

            override fun onFailed(errorMsg: String?, response: AccessUserQueryResponse?) {
                view.accessUserQueryFail(errorMsg)
            }
        })
    }
}
