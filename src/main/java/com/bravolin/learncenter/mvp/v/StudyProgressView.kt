/*
 * Callbacks that deliver section data, which may be null, and network errors tagged with an id.
 */
package com.bravolin.learncenter.mvp.v

import com.bravolin.learncenter.model.SectionBean
import com.dalverix.library.framework.base.IView

interface StudyProgressView : IView {

    fun getSection(response: SectionBean?)
    fun onNetErrorType(errorType: String?,errId: String?)

}
