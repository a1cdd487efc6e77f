/*
 * Defines the callbacks a presenter uses to report main-tab results to its view. The alert and
 * notification methods default to doing nothing, so a view overrides only the ones it needs.
 */
package com.dt.abm.mvp.v

import com.bravolin.home.model.ImportantNotificationResp
import com.bravolin.home.model.MedalAlertResponse
import com.bravolin.service.bean.CeoAlertResponse
import com.dalverix.library.framework.base.IView
import com.dalverix.library.network.base.entity.WrapperRespEntity
import com.dt.abm.entity.PolicyUpgradeVersionBean

interface MainTabView : IView {
    fun upgradeTokenVersionSuccess()
    /**
     * Takes a nullable bean, so each implementation must handle a missing result.
     */
    fun checkPolicyIsNeedUpgradeResult(policyUpgradeVersionBean: PolicyUpgradeVersionBean?)
    fun getAlert(data: MedalAlertResponse?) {}

    fun getCeoAlert(response: CeoAlertResponse?) {}

    fun getImportantNotificationSuccess(data: WrapperRespEntity<ImportantNotificationResp>?) {

    }
}
