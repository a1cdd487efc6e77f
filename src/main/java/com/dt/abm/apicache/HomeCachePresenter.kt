/*
 * Fetches home-screen data through loadNetCacheData and, in each cache callback, hands the result
 * to the HomeApiCacheManager singleton: it first records the API name with addApiCache and then
 * stores the response. Responses whose code is -1 are dropped, except in getPageSettingCacheNew,
 * which instead requires a non-empty niche list and pit position list before parsing.
 * getUserDetailInfo also merges the returned profile into the user saved in SPFactory's user
 * store. getCalendarBar starts getCalendarBannerList(false) once its own response is stored, so
 * calling getCalendarBar alone fills both cache entries.
 */
package com.dt.abm.apicache

import android.text.TextUtils
import com.bravolin.base.bean.UserInfoBean
import com.bravolin.cache.sp.SPFactory
import com.bravolin.cms.bean.req.ResourceDirectReq
import com.bravolin.cms.bean.resp.PageSettingResp
import com.bravolin.cms.bean.resp.ResourceDirectResp
import com.bravolin.cms.mvp.m.CmsResPageSettingModel
import com.bravolin.home.manager.HomeApiCacheManager
import com.bravolin.home.model.CalendarBannerListRes
import com.bravolin.home.model.CalendarBarResponse
import com.bravolin.home.model.PageSettingResponse
import com.bravolin.home.model.UserDetailInfoResponse
import com.bravolin.home.mvp.m.HomeUpgradeModel
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.IView
import com.dalverix.library.framework.base.callback.INetCacheCallBack
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.GsonUtil

/**
 * Describe:首页接口 缓存
 */
class HomeCachePresenter(view: IView?) : BasePresenter<IView>(view) {
    /**
     * Both models are created once per presenter; homeUpgradeModel backs the user, page-setting,
     * calendar bar and banner requests, while pageSettingModel serves only the atmosphere resource
     * request.
     */
    private val homeUpgradeModel = HomeUpgradeModel()
    private val pageSettingModel = CmsResPageSettingModel()


    fun getUserDetailInfo() {
        val startTime = System.currentTimeMillis()
        loadNetCacheData(
            homeUpgradeModel.getUserDetailInfo("cacheHeaderValue"),
            object : INetCacheCallBack<UserDetailInfoResponse>() {
                override fun onCacheSuccess(response: UserDetailInfoResponse?) {
                    // Only an explicit code of -1 stops processing here; a null response falls
                    // through, but the data?.let below skips it, so nothing is cached for it.
                    if (response != null && response.code == -1) {
                        return
                    }
                    response?.data?.let {
                        val userSp = SPFactory.createUserSP()
                        var bean: UserInfoBean? =
                            userSp.getUser(
                                UserInfoBean::class.java
                            )
                        // The stored user is updated only if one exists with a positive idCode;
                        // otherwise the profile fields are skipped, but the response is still
                        // cached below.
                        if (bean != null && bean.idCode > 0) {
                            bean.brandProviderLevel = it.abmLevel
                            bean.nickName = it.nickname
                            // An empty head image from the server keeps the previously saved one
                            // instead of blanking it.
                            if (!TextUtils.isEmpty(it.headImage)) {
                                bean.headImg = it.headImage
                            }
                            userSp.saveUser(bean)
                        }
                        HomeApiCacheManager.getInstance().addApiCache("getUserDetailInfo")
                        HomeApiCacheManager.getInstance()
                            .addUserInfo(response)
                    }
                }

            },
            true
        )
    }

    fun getPageSettingCache() {
        val startTime = System.currentTimeMillis()
        loadNetCacheData(
            homeUpgradeModel.getPageSetting("1", "cacheHeaderValue"),
            object : INetCacheCallBack<PageSettingResponse>() {
                override fun onCacheSuccess(response: PageSettingResponse?) {
                    // Unlike the user call, a null response is not stopped here and is passed on
                    // to addPageSettingResponse as null.
                    if (response != null && response.code == -1) {
                        return
                    }
                    HomeApiCacheManager.getInstance().addApiCache("getPageSetting")
                    HomeApiCacheManager.getInstance().addPageSettingResponse(
                        response
                    )
                }

            },
            true
        )
    }

    fun getPageSettingCacheNew() {
        val req = ResourceDirectReq().apply {
            type = "abm_workbench_atmosphere"
        }
        loadNetCacheData(
            pageSettingModel.getPageSettingInfo(req),
            object : INetCacheCallBack<ResourceDirectResp>() {
                override fun onCacheSuccess(response: ResourceDirectResp?) {
                    if (response != null) {
                        var bean: PageSettingResp? = null
                        // Both checks guard the !! below: the niche list must be non-empty and the
                        // first niche's pit position list must be non-empty before element 0 is
                        // read.
                        if (EmptyUtil.isNotEmpty(response.data?.nicheList) && EmptyUtil.isNotEmpty(
                                response.data?.nicheList?.get(
                                    0
                                )?.pitPositionList
                            )
                        ) {
                            // The first content string of the first pit position is parsed as JSON
                            // into PageSettingResp and registered under the same getPageSetting
                            // key as the older call; nothing is cached when parsing gives null.
                            bean = GsonUtil.gsonToBean(
                                response.data?.nicheList?.get(0)?.pitPositionList!![0]?.pitPositionContents?.getOrNull(
                                    0
                                )?.content, PageSettingResp::class.java
                            )
                            if (bean != null) {
                                HomeApiCacheManager.getInstance()
                                    .addApiCache("getPageSetting")
                                HomeApiCacheManager.getInstance()
                                    .addPageSettingRespNew(bean)
                            }
                        }
                    }
                }

            },
            true
        )
    }

    fun getCalendarBar(calendarBar: String) {
        val startTime = System.currentTimeMillis()
        loadNetCacheData(
            homeUpgradeModel.getCalendarBar(calendarBar, "cacheHeaderValue"),
            object : INetCacheCallBack<CalendarBarResponse>() {
                override fun onCacheSuccess(response: CalendarBarResponse?) {
                    if (response != null && response.code == -1) {
                        return
                    }
                    HomeApiCacheManager.getInstance()
                        .addApiCache("getCalendarBar")
                    HomeApiCacheManager.getInstance().addCalendarBarResponse(
                        response
                    )
                    // Banner loading is chained here with isPre false, so it starts only after a
                    // calendar bar response has been cached.
                    getCalendarBannerList(false)
                }

            },
            true
        )
    }

    fun getCalendarBannerList(isPre: Boolean) {
        var startTime = System.currentTimeMillis()
        loadNetCacheData(
            homeUpgradeModel.getCalendarBannerList(isPre, "cacheHeaderValue"),
            object : INetCacheCallBack<CalendarBannerListRes>() {
                override fun onCacheSuccess(response: CalendarBannerListRes?) {
                    if (response != null && response.code == -1) {
                        return
                    }
                    HomeApiCacheManager.getInstance()
                        .addApiCache("getCalendarBannerList")
                    // Only the data part is cached, so a null response stores null after the API
                    // name has already been recorded.
                    HomeApiCacheManager.getInstance().addCalendarBannerListResponse(
                        response?.data
                    )
                }

            },
            true
        )
    }

}
