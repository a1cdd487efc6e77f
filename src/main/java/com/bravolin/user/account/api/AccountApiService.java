/*
 * Declares the account endpoints: a user-info GET that takes the token as a query parameter, and a
 * token-upgrade POST in two forms, with and without extra headers. Each call carries a Domain-Name
 * header, abm or gate.
 */
package com.bravolin.user.account.api;

import com.bravolin.user.bean.UpgradeTokenVersionReq;
import com.bravolin.user.bean.resp.UpgradeTokenVersionResp;
import com.dalverix.library.network.base.entity.WrapperRespEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountApiService {
    
    /**
     * The response comes back as a raw String, so parsing is left to the caller.
     */
    @Headers("Domain-Name: abm")
    //获取用户信息
    @GET("get_user_message")
    Observable<String> getUserInfo(@Query("token") String token);

    @Headers("Domain-Name: gate")
    //升级Token
    @POST("member-aggregation/token/upgrade")
    Observable<WrapperRespEntity<UpgradeTokenVersionResp>> upgradeToken(@Body UpgradeTokenVersionReq req);


    /**
     * Same endpoint as above; the HeaderMap form lets AccountMgModel send the old token as
     * immutableToken.
     */
    @Headers("Domain-Name: gate")
    //升级Token
    @POST("member-aggregation/token/upgrade")
    Observable<WrapperRespEntity<UpgradeTokenVersionResp>> upgradeToken(@Body UpgradeTokenVersionReq req, @HeaderMap Map<String, String> headers);

}
