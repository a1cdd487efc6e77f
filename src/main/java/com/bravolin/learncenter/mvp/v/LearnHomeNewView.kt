/*
 * Callbacks that deliver three hot-area results and study hot words to a learning home screen.
 */
package com.bravolin.learncenter.mvp.v

import com.bravolin.learncenter.model.HotAreaInfoBean
import com.bravolin.material.model.search.SearchHotWordRes
import com.dalverix.library.framework.base.IView

interface LearnHomeNewView : IView {

    fun getIcon(response: HotAreaInfoBean?)

    fun getSlideshow(response: HotAreaInfoBean?)

    fun getProject(response: HotAreaInfoBean?)

    /**
     * The empty default body makes this callback optional to implement.
     */
    fun getStudyHotWord(data: SearchHotWordRes.DataBean?){}
}
