/*
 * Receives help-center query results from a presenter; every response parameter is nullable, so
 * implementers must handle a missing response.
 */
package com.bravolin.service.mvp.v

import com.bravolin.service.bean.HelpTypeListResponse
import com.bravolin.service.bean.SearchHotWordResponse
import com.bravolin.service.bean.ShowPointResponse
import com.bravolin.service.bean.SolutionSearchResponse
import com.bravolin.service.bean.SolutionTitleListResponse
import com.dalverix.library.framework.base.IView

interface CustomerServiceView : IView {
    fun getHelpTypeList(response: HelpTypeListResponse?)
    fun getSolutionTitleList(response: SolutionTitleListResponse?)


    fun getShowPoint(response: ShowPointResponse?)

    fun getHotSearchWord(response: SearchHotWordResponse?)

    fun getSolutionSearch(response: SolutionSearchResponse?)

    /**
     * The empty default body means implementers override this only when they show a network error
     * state; both arguments may be null.
     */
    fun showNetErrorView(errorType: String?, errId: String?) {}
}
