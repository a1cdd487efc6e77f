package com.dalverix.library.network.api;

import com.dalverix.library.network.base.entity.RefreshTokenReq;
import com.dalverix.library.network.base.entity.RefreshTokenResp;
import com.dalverix.library.network.base.entity.WrapperRespEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Trades a refresh token for a new token pair. The caller's headers carry the old token as
 * immutableToken.
 */
public interface TokenChangeInterface {

    @Headers("Domain-Name: gate")
    @POST("member-aggregation/token/refresh")
    Observable<WrapperRespEntity<RefreshTokenResp>> asyncRefreshToken(@Body RefreshTokenReq req, @HeaderMap Map<String, String> headers);

    /**
     * The same call, made in place by BaseNetwork9901Interceptor.
     */
    @Headers("Domain-Name: gate")
    @POST("member-aggregation/token/refresh")
    Call<WrapperRespEntity<RefreshTokenResp>> syncRefreshToken(@Body RefreshTokenReq req, @HeaderMap Map<String, String> headers);
}
