/*
 * Response of getUserDetailInfo: a BaseRespEntity whose nullable data holds a UserInfo.
 */
package com.bravolin.mine.bean

import com.dalverix.library.network.base.entity.BaseRespEntity

class UserDetailResponse(
    val data: UserInfo?,
    val exDefinition: Any?,
    val shortCode: Int?,
    val success: Boolean?
) :BaseRespEntity()
