/*
 * Drives the main tab's background requests. Each method takes an Observable from MainTabModel or
 * PolicyModel and hands it to BasePresenter.loadNetData with a callback that either updates stored
 * user data or forwards the result to MainTabView. Most failure callbacks are empty, so a failed
 * request leaves state as it was and the view is not told. requestUpgradeTokenVersion reports
 * upgradeTokenVersionSuccess for an empty candidate list, for failure and for success. Token
 * upgrade sends up to nine old tokens, then marks sent accounts that got no result as invalid and
 * stores the new tokens. Policy checks either replay a pending first-install upload or ask the
 * server whether policies changed.
 */
package com.dt.abm.mvp.p

import android.text.TextUtils
import com.bravolin.base.bean.UserInfoBean
import com.bravolin.cache.sp.SPFactory
import com.bravolin.home.model.AlertLogBean
import com.bravolin.home.model.ImportantNotificationResp
import com.bravolin.home.model.MedalAlertResponse
import com.bravolin.home.model.UserDetailInfoResponse
import com.bravolin.service.bean.CeoAlertResponse
import com.bravolin.user.bean.UpgradeTokenInfo
import com.bravolin.user.bean.UpgradeTokenVersionReq
import com.bravolin.user.bean.resp.UpgradeTokenVersionResp
import com.dalverix.library.core.util.ACGDeviceUtils
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack
import com.dalverix.library.network.base.entity.BaseRespEntity
import com.dalverix.library.network.base.entity.WrapperRespEntity
import com.dt.abm.R
import com.dt.abm.entity.PolicyUpgradeVersionBean
import com.dt.abm.mvp.m.MainTabModel
import com.dt.abm.mvp.v.MainTabView
import com.dt.abm.policy.FirstInstallPolicyHelper
import com.dt.abm.policy.PolicyModel
import com.dt.abm.policy.PolicyProviderHelper
import kotlin.math.min

class MainTabPresenter(view: MainTabView?) : BasePresenter<MainTabView>(view) {

    private val model: MainTabModel = MainTabModel()
    private val policyModel: PolicyModel = PolicyModel()

    fun getUserDetailInfo() {
        // An empty cache header value is passed.
        loadNetData(model.getUserDetailInfo(""), object : INetCallBack<UserDetailInfoResponse> {
            override fun onFailed(errorMsg: String?, response: UserDetailInfoResponse?) {

            }

            override fun onSuccess(response: UserDetailInfoResponse?) {
                val userDetailInfoBean = response?.data
                if (userDetailInfoBean != null) {
                    // Server fields are merged into the cached current user, which is then written
                    // back. idCode is replaced only when positive and the head image only when
                    // non-empty, but the nickname is always overwritten. Nothing is saved when
                    // there is no current user.
                    val userSP = SPFactory.createUserSP()
                    val currentUser = userSP.currentUser
                    if (currentUser != null) {
                        if (userDetailInfoBean.idCode > 0) {
                            currentUser.idCode = userDetailInfoBean.idCode
                        }
                        currentUser.updateUserLevel(userDetailInfoBean)
                        currentUser.nickName = userDetailInfoBean.nickname
                        if (!TextUtils.isEmpty(userDetailInfoBean.headImage)) {
                            currentUser.headImg = userDetailInfoBean.headImage
                        }
                        userSP.currentUser = currentUser
                    }
                }
            }
        })
    }

    fun getAlert() {
        loadNetData(model.getAlert(), object : INetCallBack<MedalAlertResponse?> {
            override fun onFailed(errorMsg: String?, response: MedalAlertResponse?) {}
            override fun onSuccess(response: MedalAlertResponse?) {
                if (view != null) {
                    view.getAlert(response)
                }
            }
        })
    }

    fun getAlertLog(alertLogBean: AlertLogBean) {
        loadNetData(model.getAlertLog(alertLogBean), object : INetCallBack<BaseRespEntity?> {
            override fun onFailed(errorMsg: String?, response: BaseRespEntity?) {}
            override fun onSuccess(response: BaseRespEntity?) {}
        })
    }

    fun getCeoAlert() {
        // Overseas products skip the request, so the view's getCeoAlert is not called at all.
        if (ACGAppProduct.current().isOverseas()) {
            return
        }
        loadNetData(model.ceoAlert, object : INetCallBack<CeoAlertResponse?> {
            override fun onFailed(errorMsg: String?, response: CeoAlertResponse?) {}
            override fun onSuccess(response: CeoAlertResponse?) {
                if (view != null) {
                    view.getCeoAlert(response)
                }
            }
        })
    }

    fun getImportantNotification() {
        loadNetData(model.importantNotification, object : INetCallBack<WrapperRespEntity<ImportantNotificationResp>> {
            override fun onFailed(errorMsg: String?, response: WrapperRespEntity<ImportantNotificationResp>?) {

            }

            override fun onSuccess(response: WrapperRespEntity<ImportantNotificationResp>?) {
                // Only notifications with isPop true reach the view; the others are dropped
                // silently.
                if (response != null &&
                        response.data != null &&
                        response.data.isPop) {
                    if (view != null) {
                        view.getImportantNotificationSuccess(response)
                    }
                }
            }
        })
    }

    /**
     * @Desc: 升级token版本
     */
    fun requestUpgradeTokenVersion() {
        // When not logged in, the method returns without notifying the view.
        if (!SPFactory.createUserSP().isLogin) {
            return
        }
        val req = UpgradeTokenVersionReq()
        req.deviceId = ACGDeviceUtils.getDeviceId()
        // Candidates are accounts that need a token upgrade and are not already marked invalid.
        var tokenList: List<UserInfoBean> = SPFactory.createUserSP().accounts
                .filter { last ->
                    last.isNeedUpgradeTokenVersion
                }
                .filterNot { last ->
                    last.isInvalidToken
                }
        // With nothing to upgrade, the view is still told of success so that its flow continues.
        if (tokenList.isEmpty()) {
            if (view != null) {
                view.upgradeTokenVersionSuccess()
            }
            return
        }
        // At most nine tokens per request: with 12 candidates, the first 9 are sent and the other
        // 3 are not part of this call.
        tokenList = tokenList.subList(0, min(tokenList.size, 9))
        val roleTokenList: MutableList<String> = ArrayList()
        for (userInfoBean in tokenList) {
            roleTokenList.add(userInfoBean.oldToken)
        }
        req.tokenList = roleTokenList
        loadNetData(model.asyncUpgradeToken(req), object : INetCallBack<WrapperRespEntity<UpgradeTokenVersionResp>> {
            // Failure is reported to the view the same way as success.
            override fun onFailed(errorMsg: String?, response: WrapperRespEntity<UpgradeTokenVersionResp>?) {
                if (view != null) {
                    view.upgradeTokenVersionSuccess()
                }
            }

            override fun onSuccess(response: WrapperRespEntity<UpgradeTokenVersionResp>?) {
                // A null response or list saves the accounts unchanged and notifies the view.
                // The list is read once so that the edits below land on the same objects that
                // saveAccounts writes back.
                val accountList = SPFactory.createUserSP().accounts
                // A sent account missing from the result list is marked invalid, so an empty list
                // marks every sent account. Accounts not sent keep their mark.
                response?.data?.tokenResultList?.let { tokenResultList ->
                    accountList.forEach {
                        // The OR keeps any existing invalid mark. judgeIsInvalidToken can only
                        // return true for accounts whose old token was in this request.
                        it.isInvalidToken = it.isInvalidToken || judgeIsInvalidToken(it, roleTokenList, tokenResultList)
                    }
                }
                // Tokens are matched by old token. The current user is updated through
                // updateCurrentUserToken, separately from the account list, whose matching entries
                // receive the new access and refresh tokens.
                response?.data?.tokenResultList?.forEach {token->
                    if (TextUtils.equals(token.oldToken, SPFactory.createUserSP().currentUser.oldToken)) { //更新当前账号的token
                        SPFactory.createUserSP().updateCurrentUserToken(token.accessToken, token.refreshToken)
                    }
                    accountList.forEach {
                        if (TextUtils.equals(token.oldToken, it.oldToken)) {
                            it.accessToken = token.accessToken
                            it.refreshToken = token.refreshToken
                        }
                    }
                }
                // Accounts are saved even when the response is null, with no changes.
                SPFactory.createUserSP().saveAccounts(accountList)

                if (view != null) {
                    view.upgradeTokenVersionSuccess()
                }
            }
        })
    }

    /**
     * Example: sent old tokens A and B, result holds only A. The account with B gives true, the
     * one with A gives false, and an account with C, not sent, gives false.
     */
    private fun judgeIsInvalidToken(userInfoBean: UserInfoBean, requestOldTokenList: List<String>,
                                    respTokenList: List<UpgradeTokenInfo>): Boolean {
        var end = false
        //本次请求id列表包括该账号id，且返回列表未找到该账号id，标记为失效
        if (requestOldTokenList.contains(userInfoBean.oldToken)) {
            end = respTokenList.find { it.oldToken == userInfoBean.oldToken } == null
        }
        return end
    }

    fun checkPolicyIsNeedUpgrade() {
        // On a pending first-install sync, the status is set to synced before the uploads start,
        // and the server check is skipped. The uploads that run depend on the policyUpdateType
        // reported by the bean built from two true flags.
        if ("USER_AGREED_PENDING_SYNC" == FirstInstallPolicyHelper.getPolicyStatus()) {
            //首次安装协议上传失败后，上传本地缓存的协议统计日志
            FirstInstallPolicyHelper.updatePolicyStatus(FirstInstallPolicyHelper.FirstInstallPolicyStatus.USER_AGREED_AND_SYNCED)
            collectPolicyLog(PolicyUpgradeVersionBean(true, true))
            return
        }
        _checkPolicyIsNeedUpgrade()
    }

    fun _checkPolicyIsNeedUpgrade() {
        loadNetData(model.checkPolicyIsNeedUpgrade(), object : INetCallBack<WrapperRespEntity<PolicyUpgradeVersionBean>?> {
            override fun onFailed(errorMsg: String?, response: WrapperRespEntity<PolicyUpgradeVersionBean>?) {}
            override fun onSuccess(response: WrapperRespEntity<PolicyUpgradeVersionBean>?) {
                if (view != null) {
                    view.checkPolicyIsNeedUpgradeResult(response?.data)
                }
            }
        })
    }

    fun uploadAgreePolicy(id: String?) {
        // A null callback means the upload result is ignored.
        loadNetData(policyModel.agreeProtocol(id), null)
    }

    fun collectPolicyLog(policyUpgradeVersionBean: PolicyUpgradeVersionBean) {
        // Both article IDs are resolved up front, even when only one is uploaded.
        val agreementArticleId = PolicyProviderHelper.getArticleIdByPolicy(R.string.module_user_service_agreement_id_2)
        val privacyArticleId = PolicyProviderHelper.getArticleIdByPolicy(R.string.module_user_service_privacy_policy_id_2)
        // UPDATE_ALL uploads both agreements, UPDATE_PRIVACY only the privacy policy,
        // UPDATE_SERVICE only the service agreement, and any other type uploads nothing.
        when (policyUpgradeVersionBean.policyUpdateType) {
            PolicyProviderHelper.PolicyUpdateType.UPDATE_ALL -> {
                //更新所有协议
                uploadAgreePolicy(agreementArticleId)
                uploadAgreePolicy(privacyArticleId)
            }

            PolicyProviderHelper.PolicyUpdateType.UPDATE_PRIVACY -> {
                //更新隐私政策
                uploadAgreePolicy(privacyArticleId)
            }

            PolicyProviderHelper.PolicyUpdateType.UPDATE_SERVICE -> {
                //更新服务协议
                uploadAgreePolicy(agreementArticleId)
            }

            else -> {}
        }
    }

}
