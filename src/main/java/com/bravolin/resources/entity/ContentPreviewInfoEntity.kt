/*
 * Mutable request body for the preview endpoints; every field is nullable and starts as null, so
 * callers set only what they need.
 */
package com.bravolin.resources.entity

/**
 * 内容预览的参数实体
 */
class ContentPreviewInfoEntity {
    var business: String? = null
    var pageCode: String? = null
    /**
     * This field is an Int here, while ContentPutInfoEntity.platform is a String.
     */
    var platform: Int? = null
    var unitId: Int? = null
    var preResourceId: Int? = null
    var resourceId: Int? = null
    var resourceIds: List<Int>? = null
}
