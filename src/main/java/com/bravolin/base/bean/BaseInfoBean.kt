/*
 * Mutable carrier that pairs one of four BaseType actions with an optional context, push source,
 * anchor tag and tab index.
 */
package com.bravolin.base.bean

import android.content.Context

class BaseInfoBean() {

    var context: Context? = null
    var type: BaseType? = null
    var frmPush: String? = null
    var anchorTagId: String? = null

    /**
     * Sets only type, so every other field keeps its default.
     */
    constructor(type: BaseType) : this() {
        this.type = type
    }

    var tabIndex: Int = 0

    enum class BaseType {
        SHOW_PERSONAL_CENTER,
        SHOW_MATERIAL,
        SHOW_LEARN_CENTER,
        UPDATE_LEVEL
    }
}
