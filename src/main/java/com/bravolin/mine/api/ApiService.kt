/*
 * Declares the Retrofit endpoints for the user's profile: posting maps that update the Wx number,
 * base info and user details, and reading address info, country and region lists, tag lists and
 * user details. Each method returns an RxJava Observable, so a request is sent only when a caller
 * subscribes. Every method sets a Domain-Name header, and three pass a caller-supplied
 * ERR-TRACE-ID header.
 */
package com.bravolin.mine.api

import com.bravolin.mine.bean.JobListResponse
import com.bravolin.mine.bean.PermanentAddressResponse
import com.bravolin.mine.bean.UserDetailResponse
import com.bravolin.mine.bean.UserInfoResponse
import com.bravolin.mine.ui.address.AddressCityResponse
import com.bravolin.mine.ui.address.AddressRegionResponse
import com.dalverix.library.network.base.entity.BaseBooleanResp
import com.dalverix.library.network.base.entity.BaseRespEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    @Headers("Domain-Name: gate")
    @POST("abmapp/user/updateSelfWxNo")
    fun  saveWxNumber(@Body map: Map<String, String>):Observable<BaseRespEntity>

    @Headers("Domain-Name: gate")
    @POST("abmapp/userCenter/userBaseInfoUpdate")
    fun updateUserInfo(@Body map: Map<String, String>):Observable<BaseRespEntity>

    /**
     * Posts to the same path as fillAddressInfo; the two differ only in the map the caller sends.
     */
    @Headers("Domain-Name: gate")
    @POST("abmapp/userCenter/fillUserDetail")
    fun modifyJob(@Body map: Map<String, String>):Observable<BaseBooleanResp>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike the other relative paths.
     */
    @GET("/member-aggregation/ucenterApiAdaptive/user/detail")
    @Headers("Domain-Name: gate")
    fun getAddressInfo(@Header("ERR-TRACE-ID")errTraceId:String): Observable<PermanentAddressResponse>

    @GET("member-aggregation/regions/countries")
    @Headers("Domain-Name: gate")
    fun getCountryList(): Observable<AddressRegionResponse>

    @GET("member-aggregation/regions/country")
    @Headers("Domain-Name: gate")
    fun getChildByCountryId(@Query("countryId") countryId: String): Observable<AddressCityResponse>

    /**
     * id fills the {id} segment, so id 3 requests abmapp/user/listUserExtraInfo/3.
     */
    @GET("abmapp/user/listUserExtraInfo/{id}")
    @Headers("Domain-Name: gate")
    fun getTagList(@Path("id")id:Int, @Header("ERR-TRACE-ID")errTraceId:String): Observable<JobListResponse>

    /**
     * The only endpoint with the user domain name; every other method uses gate.
     */
    @GET("user/detail")
    @Headers("Domain-Name: user")
    fun getUserInfo(@Header("ERR-TRACE-ID")errTraceId:String): Observable<UserInfoResponse>

    @POST("abmapp/userCenter/fillUserDetail")
    @Headers("Domain-Name: gate")
    fun fillAddressInfo(@Body map: Map<String, String>):Observable<BaseBooleanResp>

    @GET("abmapp/userCenter/userDetailInfo")
    @Headers("Domain-Name: gate")
    fun getUserDetailInfo():Observable<UserDetailResponse>
}
