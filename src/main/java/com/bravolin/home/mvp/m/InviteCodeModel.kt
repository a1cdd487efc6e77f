/*
 * Sends the invite-code requests: whether the user sits under a main invite code, changing the
 * superior code, and looking up a user by a combined invite code. Each method wraps its single
 * argument in a one-entry map where needed and returns the service's Observable as is.
 */
package com.bravolin.home.mvp.m

import com.bravolin.home.api.InviteCodeService
import com.bravolin.home.model.IsCompanySubordinateResponse
import com.bravolin.home.model.response.AccessUserQueryResponse
import com.dalverix.library.network.ApiClient
import com.dalverix.library.network.base.BaseModel
import com.dalverix.library.network.base.entity.BaseRespEntity

import io.reactivex.Observable

import java.util.HashMap

class InviteCodeModel : BaseModel() {

    /**
     * One InviteCodeService instance per model, made at construction.
     */
    private val service = ApiClient.getInstance().create(InviteCodeService::class.java)

    /**
     * 当前用户是否是主邀请码下用户
     */
    fun isCompanySubordinate(): Observable<IsCompanySubordinateResponse> {
        return service.isCompanySubordinate()
    }

    /**
     * 修改邀请码
     */
    fun changeSuperior(superiorIdCode: String): Observable<BaseRespEntity> {
        // Sized for the single superiorIdCode entry; the value is sent unchecked, so an empty code
        // is passed through too.
        val map = HashMap<String, String>(1)
        map["superiorIdCode"] = superiorIdCode
        return service.changeSuperior(map)
    }

    /**
     * 身份验证
     */
    fun accessUserQuery(inviteCodeComplex: String): Observable<AccessUserQueryResponse> {
        // The one-entry map carries the combined invite code exactly as the caller passes it.
        val map = HashMap<String, String>(1)
        map["inviteCodeComplex"] = inviteCodeComplex
        return service.accessUserQuery(map)
    }
}
