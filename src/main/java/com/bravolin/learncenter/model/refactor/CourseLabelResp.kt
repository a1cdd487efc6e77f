/*
 * Describes a label response as a named root holding a tree of tags, where each TagVOS can nest
 * further TagVOS children.
 */
package com.bravolin.learncenter.model.refactor

import com.dalverix.library.network.base.entity.BaseRespEntity

import java.util.ArrayList

data class CourseLabelResp(
        val data: Data
) : BaseRespEntity() {
    class Data(
            val name: String?,
            val tagVOS: ArrayList<TagVOS>?
    )

    /**
     * The type is recursive: tagVOS holds child tags, and a null list ends that branch.
     */
    class TagVOS(
            val level: Int?,
            val name: String?,
            val tagId: Int?,
            val tagVOS: ArrayList<TagVOS>?
    )
}
