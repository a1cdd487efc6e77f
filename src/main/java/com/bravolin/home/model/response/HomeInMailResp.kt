/*
 * Holds the latest in-site mail entry for the home page together with the unread count.
 */
package com.bravolin.home.model.response

import com.dalverix.library.network.base.entity.BaseRespEntity

class HomeInMailResp : BaseRespEntity() {
    var data : DataBean? = null
    class DataBean(

    ) {
        var inMailId = ""//": "1250775867718873089",
        /**
         * Only id field declared nullable, so a null from the body is kept rather than replaced.
         */
        var batchId:String ? = "0"//": "1249570891612131330",
        var userType = "0"//": "1",
        var channelId = "0" //": "33",
        var readType = "0"//": "0"，
        var title : String? = null
        var jumpLink : String? = null
        /**
         * Zero when the body omits the count.
         */
        var unReadCount = 0
    }
}
