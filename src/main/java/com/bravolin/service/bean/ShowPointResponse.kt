/*
 * Response wrapper whose only added field is a boolean data, defaulting to false.
 */
package com.bravolin.service.bean

import com.dalverix.library.network.base.entity.BaseRespEntity

class ShowPointResponse : BaseRespEntity() {
    var data = false
}
