/*
 * Declares three Retrofit endpoints under abmapp/gradeRelation, each tagged "Domain-Name: gate"
 * and returning an Observable that sends its request on subscription. The two POSTs send a string
 * map as the request body.
 */
package com.bravolin.home.api

import com.bravolin.home.model.IsCompanySubordinateResponse
import com.bravolin.home.model.response.AccessUserQueryResponse
import com.dalverix.library.network.base.entity.BaseRespEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface InviteCodeService {

    /**
     *  获取邀请码
     */
    @POST("abmapp/gradeRelation/accessUserQuery")
    @Headers("Domain-Name: gate")
    fun accessUserQuery(
        @Body map: Map<String, String>
    ): Observable<AccessUserQueryResponse>

    /**
     *  修改上级验证
     */

    @POST("abmapp/gradeRelation/changeSuperior")
    @Headers("Domain-Name: gate")
    fun changeSuperior(@Body map: Map<String, String>): Observable<BaseRespEntity>


    /**
     * A GET with no parameters, so its fixed URL and headers make up the whole request.
     */
    @GET("abmapp/gradeRelation/isCompanySubordinate")
    @Headers("Domain-Name: gate")
    fun isCompanySubordinate(): Observable<IsCompanySubordinateResponse>
}
