package com.dt.abm.api;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/** The WeChat share text of a key, as a raw string. */
public interface WXApiService {

    @Headers("Domain-Name: gate")
    @GET("abmapp/noTokenValid/wechat/shareContent")
    Observable<String> getWXContent(@Query("key") String key);
}
