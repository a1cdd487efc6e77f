/*
 * Data layer for the job, tag and profile-edit screens. Two calls forward straight to ApiService,
 * while modifyJob turns an edit type and an id string into the request map for a single
 * ApiService.modifyJob call.
 */
package com.bravolin.mine.mvp.m

import com.bravolin.base.bean.UserInfoBean
import com.bravolin.cache.sp.SPFactory
import com.bravolin.mine.api.ApiService
import com.bravolin.mine.bean.JobListResponse
import com.bravolin.mine.bean.UserInfoResponse
import com.bravolin.mine.constants.Constants
import com.dalverix.library.network.ApiClient
import com.dalverix.library.network.base.entity.BaseBooleanResp
import io.reactivex.Observable

class YourJobModel {
    private val apiService: ApiService = ApiClient.getInstance().create(ApiService::class.java)

    fun getUserInfo(errTraceId: String): Observable<UserInfoResponse> {
        return apiService.getUserInfo(errTraceId)
    }

    fun getTagList(id: Int, errTraceId: String): Observable<JobListResponse> {
        return apiService.getTagList(id, errTraceId)
    }

    /**
     * isPurchase is read only for EDIT_HOT_BOOM, which needs at least one value because its first
     * element is indexed; the other edit types ignore it.
     */
    fun modifyJob(editType: Int, ids: String, vararg isPurchase: String): Observable<BaseBooleanResp> {
        val map = HashMap<String, String>()
        when (editType) {
            Constants.EDIT_TYPE.EDIT_HOBBY -> {
                val userInfoModel: UserInfoBean? = SPFactory.createUserSP().currentUser
                map["hobby"] = ids
                // With no cached user, toString() on the null idCode yields the text "null", which
                // is then sent as userId.
                map["userId"] = userInfoModel?.idCode.toString()
            }
            Constants.EDIT_TYPE.EDIT_HOT_BOOM -> {
                val userInfoModel: UserInfoBean? = SPFactory.createUserSP().currentUser
                map["purchaseCountry"] = ids
                map["isPurchase"] = isPurchase[0]
                map["userId"] = userInfoModel?.idCode.toString()
            }

            // Profession and channel edits send only the ids, without a userId.
            Constants.EDIT_TYPE.EDIT_PROFESSION_INFO -> {
                map["careers"] = ids
            }
            Constants.EDIT_TYPE.EDIT_CHANNEL -> {
                map["channel"] = ids
            }
            else -> {
            }

        }

        // An editType not matched above reaches this call with an empty map.
        return apiService.modifyJob(map)
    }

    fun validateArgs(vararg values: String) {
    }
}
