/*
 * Lets a CMS host supply the page event describing its page.
 */
package com.bravolin.cms.interfaces

import com.bravolin.cms.buriedpoint.event.CmsPageEvent

/**
 * cms回调
 */
interface CmsCallback {

    fun getCmsPage(): CmsPageEvent
}
