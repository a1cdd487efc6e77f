/*
 * Declares the Retrofit GET that fetches share-poster data through the gate domain. Each options
 * entry becomes a query parameter, and the result is emitted as an RxJava Flowable.
 */
package com.bravolin.material.api.shareposter;

import com.bravolin.material.model.SharePosterBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface SharePosterService {

    /**
     * 获取分享海报 通过Gate接口
     */
    @GET("content-material-app/app/material/share")
    @Headers({"Domain-Name: gate"})
    Flowable<SharePosterBean> getSharePoster(@QueryMap Map<String, Object> options);

}
