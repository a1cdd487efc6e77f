/*
 * Holds a collect-action response whose payload is a boolean that defaults to false.
 */
package com.bravolin.learncenter.model

import com.dalverix.library.network.base.entity.BaseRespEntity

class ToCollectBean : BaseRespEntity() {

   var data: Boolean = false

}
