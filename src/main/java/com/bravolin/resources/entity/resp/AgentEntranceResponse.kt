/*
 * Response for getAgentEntrance; data stays null if it is absent, and each DataBean amount
 * defaults to 0.0.
 */
package com.bravolin.resources.entity.resp

import com.dalverix.library.network.base.entity.BaseRespEntity

class AgentEntranceResponse:BaseRespEntity() {
    var data: DataBean? = null

    class DataBean {
        var monthServiceCharge: Double = 0.0
        var yearServiceCharge: Double = 0.0
        var todayShipment: Double = 0.0
        var monthShipment: Double = 0.0
        var yesterdayShipment: Double = 0.0
    }
}
