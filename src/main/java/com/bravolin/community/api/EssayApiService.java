/*
 * Retrofit POST calls for community content feeds, each sending a String map as the body: the
 * general feed list, and an area feed list with its own response model.
 */
package com.bravolin.community.api;

import com.bravolin.community.model.AreaEssayResponse;
import com.bravolin.community.model.EssayResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface EssayApiService {
    @Headers("Domain-Name: gate")
    @POST("content-material-app/app/content/feed/list")
    Observable<EssayResponse> getEssayData(@Body Map<String, String> map);

    @Headers("Domain-Name: gate")
    @POST("content-material-app/app/content/feed/area/list")
    Observable<AreaEssayResponse> getAreaEssayData(@Body Map<String, String> map);
}
