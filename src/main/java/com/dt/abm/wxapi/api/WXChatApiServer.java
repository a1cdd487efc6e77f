/*
 * Retrofit declaration that posts a string map to the bind endpoint, tagged with a gate
 * Domain-Name header, returning an Observable response.
 */
package com.dt.abm.wxapi.api;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface WXChatApiServer {
    @Headers("Domain-Name: gate")
    @POST("/member-aggregation/ucenterApiAdaptive/abm/bindWechat")
    Observable<BaseRespEntity> bindWechat(@Body Map<String, String> body);
}
