/*
 * Response of getAddressInfo: a BaseRespEntity carrying one non-null Data record.
 */
package com.bravolin.mine.bean

import com.dalverix.library.network.base.entity.BaseRespEntity

class PermanentAddressResponse(val data:Data):BaseRespEntity()
