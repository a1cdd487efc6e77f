/*
 * Declares the result callbacks that HomeUpgradePresenter calls when its requests finish. Every
 * method has an empty default body, so an implementer overrides only the results it displays.
 */
package com.bravolin.home.mvp.v

import com.bravolin.home.model.CalendarBannerListRes
import com.bravolin.home.model.CalendarBarResponse
import com.bravolin.home.model.CalendarListResponse
import com.bravolin.home.model.MedalAlertResponse
import com.bravolin.home.model.ObtainedMadelResponse
import com.bravolin.home.model.PageSettingResponse
import com.bravolin.home.model.TotalUnReadResponse
import com.bravolin.home.model.UserDetailInfoResponse
import com.bravolin.home.model.response.HomeInMailResp
import com.bravolin.home.viewholder.CalendarBaseViewHolder
import com.bravolin.service.bean.CeoAlertResponse
import com.dalverix.library.framework.base.IView
import java.util.ArrayList

interface HomeUpgradeView : IView {
    fun showSkeleton() {}

    fun getCalendarBarResponse(response: CalendarBarResponse) {}

    fun getCalendarBarResponseFail(){}

    /**
     * null means the request failed, or that it succeeded without a body.
     */
    fun getUserDetailInfo(response: UserDetailInfoResponse?) {}

    fun getPageSetting(response: PageSettingResponse?) {}

    fun getTotalUnRead(response: TotalUnReadResponse?) {}

    fun getObtainedMadel(response: ObtainedMadelResponse?){}

    /**
     * Reached only with non-null list data.
     */
    fun getBrandVenueList(data: CalendarListResponse.CalendarList) {}

    /**
     * May receive null even on success, when the reply carries no data.
     */
    fun getBannerListSuccess(data: ArrayList<CalendarBannerListRes.CalendarBannerListResItem>?) {}

    fun getBannerListFail() {}

    /**
     * errorMsg comes straight from the network callback and may be null.
     */
    fun calendarAppointmentFail(errorMsg: String?) {}

    /**
     * The item and holder are the ones given to branchVenueRserve; toastMsg is the server's msg
     * from a code-0 reply.
     */
    fun calendarAppointmentSuccess(
        calendarListItem: CalendarBannerListRes.BranchVenueList?,
        calendarBaseViewHolder: CalendarBaseViewHolder?,
        toastMsg: String?
    ){}

    fun getAlert(response:MedalAlertResponse?) {}

    fun getCeoAlert(response:CeoAlertResponse?) {}

    /**
     * Receives only successful replies, possibly null; failures are never forwarded.
     */
    fun queryHomeInMail(response: HomeInMailResp?) {}
}
