/*
 * One CMS detail entry with an id, a link type and its jump configuration.
 */
package com.bravolin.cms.bean

import com.dalverix.library.cms.model.info.JumpConfigInfo

class ComponentDetailBean {
    var linkType: String? = null
    var jumpConfig: JumpConfigInfo? = null
    var id: String? = null
}
