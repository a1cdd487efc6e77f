/*
 * Turns each home-screen request built by HomeUpgradeModel into a network call through the base
 * presenter's loadNetData or loadNetCoreData, then passes the parsed result to the attached
 * HomeUpgradeView. Each public method builds its request, registers an INetCallBack and, on
 * success or failure, calls the matching view method. On failure that call often carries null, and
 * some failures are dropped silently. The only state shared by the methods is the model and the
 * view held by the base class. No method depends on another having run first. getUserDetailInfo
 * also merges the reply into the cached user record before it notifies the view.
 */
package com.bravolin.home.mvp.p

import android.text.TextUtils
import com.bravolin.base.bean.UserInfoBean
import com.bravolin.cache.sp.SPFactory
import com.bravolin.home.model.AlertLogBean
import com.bravolin.home.model.CalendarBannerListRes
import com.bravolin.home.model.CalendarBarResponse
import com.bravolin.home.model.CalendarListResponse
import com.bravolin.home.model.MedalAlertResponse
import com.bravolin.home.model.ObtainedMadelResponse
import com.bravolin.home.model.PageSettingResponse
import com.bravolin.home.model.TotalUnReadResponse
import com.bravolin.home.model.UserDetailInfoResponse
import com.bravolin.home.model.response.HomeInMailResp
import com.bravolin.home.mvp.m.HomeUpgradeModel
import com.bravolin.home.mvp.v.HomeUpgradeView
import com.bravolin.home.viewholder.CalendarBaseViewHolder
import com.bravolin.service.bean.CeoAlertResponse
import com.dalverix.library.framework.base.callback.INetCallBack
import com.dalverix.library.framework.base.performance.BasePerformancePresenter
import com.dalverix.library.framework.utils.LogUtils
import com.dalverix.library.network.base.entity.BaseRespEntity

class HomeUpgradePresenter(view: HomeUpgradeView) : BasePerformancePresenter<HomeUpgradeView>(view) {
    /**
     * Builds the request for every method below.
     */
    private val model = HomeUpgradeModel()

    fun getCalendarBar(calendarBar: String) {
        // This is the only request sent through loadNetCoreData; the model's second argument is an
        // empty string here, as in several other calls. A failure or a null body is dropped, so
        // the view keeps whatever it showed before.
        loadNetCoreData(
            model.getCalendarBar(calendarBar, ""),
            object : INetCallBack<CalendarBarResponse> {
                override fun onSuccess(response: CalendarBarResponse?) {
                    response?.let {
                        view.getCalendarBarResponse(it)
                    }
                }

                override fun onFailed(errorMsg: String?, response: CalendarBarResponse?) {
                }
            })
    }

    fun getBrandVenueList(calendar: String) {
        loadNetData(
            model.getBrandVenueList(calendar),
            object : INetCallBack<CalendarListResponse> {
                override fun onSuccess(response: CalendarListResponse?) {
                    // The view is called only when both the response and its data are non-null.
                    response?.data?.let {
                        view.getBrandVenueList(it)
                    }
                }

                override fun onFailed(errorMsg: String?, response: CalendarListResponse?) {
                }
            })
    }

    fun branchVenueRserve(id: String, calendarListItem: CalendarBannerListRes.BranchVenueList?, calendarBaseViewHolder: CalendarBaseViewHolder?) {
        loadNetData(
            model.branchVenueRserve(id),
            object : INetCallBack<BaseRespEntity> {
                override fun onSuccess(response: BaseRespEntity?) {
                    // Success needs both a body and code 0. A reply with code 1, for example,
                    // reaches neither view callback, so the view is not told about it.
                    if (response != null && response.code == 0) {
                        // The item and holder are passed back unchanged, so the view can update
                        // the entry that started the booking.
                        view.calendarAppointmentSuccess(calendarListItem, calendarBaseViewHolder, response.msg)
                    }
                }

                override fun onFailed(errorMsg: String?, response: BaseRespEntity?) {
                    view?.calendarAppointmentFail(errorMsg)
                }
            })
    }

    fun getCalendarBannerList(isPre: Boolean) {
        loadNetData(model.getCalendarBannerList(isPre, ""), object : INetCallBack<CalendarBannerListRes> {
            override fun onSuccess(response: CalendarBannerListRes?) {
                response?.let {
                    // data itself may still be null here; the view's parameter is nullable.
                    view?.getBannerListSuccess(response.data)
                }
            }

            override fun onFailed(errorMsg: String?, response: CalendarBannerListRes?) {
                view?.getBannerListFail()
            }

        })
    }

    fun getUserDetailInfo() {
        loadNetData(model.getUserDetailInfo(""), object : INetCallBack<UserDetailInfoResponse> {
            override fun onSuccess(response: UserDetailInfoResponse?) {
                // Runs only when the body carries data and a cached user exists; otherwise nothing
                // is saved, but the view is still notified below.
                response?.data?.let {
                    SPFactory.createUserSP().apply {
                        getUser(UserInfoBean::class.java)?.let { user ->
                            if (it.idCode > 0) {
                                user.idCode = it.idCode
                            }
                            // Level and nickname are always overwritten, even with null or empty
                            // values, unlike idCode and headImg.
                            user.brandProviderLevel = it.abmLevel
                            user.nickName = it.nickname
                            // An empty or null headImage keeps the stored avatar.
                            if (!TextUtils.isEmpty(it.headImage)) {
                                user.headImg = it.headImage
                            }
                            saveUser(user)
                        }
                    }
                }
                // Called on every success, including when data or the whole response is null.
                view.getUserDetailInfo(response)
            }

            override fun onFailed(errorMsg: String?, response: UserDetailInfoResponse?) {
                // The view gets null on failure, the same value it gets for a null success body.
                view.getUserDetailInfo(null)
            }

        })
    }

    fun getPageSetting(pageType: String) {
        loadNetData(model.getPageSetting(pageType, ""), object : INetCallBack<PageSettingResponse> {
            override fun onSuccess(response: PageSettingResponse?) {
                // response can be null here too, so the view cannot tell an empty success from a
                // failure.
                view.getPageSetting(response)
            }

            override fun onFailed(errorMsg: String?, response: PageSettingResponse?) {
                view.getPageSetting(null)
            }
        })
    }

    fun getTotalUnRead() {
        loadNetData(model.getTotalUnRead(), object : INetCallBack<TotalUnReadResponse> {
            override fun onSuccess(response: TotalUnReadResponse?) {
                view.getTotalUnRead(response)
            }

            override fun onFailed(errorMsg: String?, response: TotalUnReadResponse?) {
                view.getTotalUnRead(null)
            }
        })
    }

    fun getObtainedMadel(){
        loadNetData(model.getObtainedMadel(), object : INetCallBack<ObtainedMadelResponse> {
            override fun onSuccess(response: ObtainedMadelResponse?) {
                // Failure is ignored, so the view only ever hears about a success.
                view?.getObtainedMadel(response)
            }

            override fun onFailed(errorMsg: String?, response: ObtainedMadelResponse?) {
                // nothing
            }
        })
    }

    fun getAlertLog(alertLogBean: AlertLogBean){
        // A report sent without follow-up: neither outcome reaches the view.
        loadNetData(model.getAlertLog(alertLogBean), object : INetCallBack<BaseRespEntity> {
            override fun onSuccess(response: BaseRespEntity?) {
                // nothing
            }

            override fun onFailed(errorMsg: String?, response: BaseRespEntity?) {
                // nothing
            }
        })
    }

    fun getAlert(){
        loadNetData(model.getAlert(), object  : INetCallBack<MedalAlertResponse>{
            override fun onSuccess(response: MedalAlertResponse?) {
                view?.getAlert(response)
            }

            override fun onFailed(errorMsg: String?, response: MedalAlertResponse?) {
                // nothing
            }

        })
    }
    fun getCeoAlert(){
        loadNetData(model.getCeoAlert(), object  : INetCallBack<CeoAlertResponse>{
            override fun onSuccess(response: CeoAlertResponse?) {
                view?.getCeoAlert(response)
            }

            override fun onFailed(errorMsg: String?, response: CeoAlertResponse?) {
                // nothing
            }

        })
    }

    fun queryHomeInMail(){
        loadNetData(model.queryHomeInMail(), object  : INetCallBack<HomeInMailResp>{
            override fun onSuccess(response: HomeInMailResp?) {
                view?.queryHomeInMail(response)
            }

            override fun onFailed(errorMsg: String?, response: HomeInMailResp?) {
                // nothing
            }

        })
    }

    fun updateMailStatus(body: Map<String, String>){
        // The result is only written to the debug log; the view is never told.
        loadNetData(model.updateMailStatus(body), object : INetCallBack<Boolean>{
            override fun onSuccess(response: Boolean?) {
                LogUtils.d("站内信更新结果：$response")
            }

            override fun onFailed(errorMsg: String?, response: Boolean?) {
                LogUtils.d("站内信更新失败：$errorMsg")
            }

        } )
    }
}
