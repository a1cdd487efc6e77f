/*
 * Response entity for channels. Top-level Data entries hold ChannelVOS children, which can nest
 * further ChannelVOS to any depth. All properties are read-only and nullable.
 */
package com.bravolin.learncenter.model

import com.dalverix.library.network.base.entity.BaseRespEntity

class CourseColumnBean(
    val data: ArrayList<Data>?
) : BaseRespEntity() {
    class Data(
        val channelId: Int?,
        val name: String?,
        val channelVOS: List<ChannelVOS>?
    )

    class ChannelVOS(
        val channelId: Int?,
        val name: String?,
        val channelVOS: List<ChannelVOS>?
    )
}
