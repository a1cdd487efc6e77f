package com.bravolin.service.bean

import com.dalverix.library.network.base.entity.BaseRespEntity

/**
 * <p>描述：获取用户信息接口
 */
class UserDetailResponse(val data: UserInfo?,
                         val exDefinition: Any?,
                         val shortCode: Int?,
                         val success: Boolean?) : BaseRespEntity()
