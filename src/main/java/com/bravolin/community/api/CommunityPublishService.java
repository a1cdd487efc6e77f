/*
 * Retrofit calls for the user's own published community content: fetching the published list with
 * a trace-id header and a map body, and removing one item by content id.
 */
package com.bravolin.community.api;

import com.bravolin.community.model.MineCommunityResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CommunityPublishService {
    @Headers("Domain-Name: gate")
    @POST("content-material-app/app/content/myPublish")
    Observable<MineCommunityResponse> getPublishInfo(@Header("ERR-TRACE-ID") String errTraceId, @Body Map<String, String> map);

    /**
     * The removal reply is read as a plain String.
     */
    @Headers("Domain-Name: gate")
    @POST("content-material-app/app/content/remove/{contentId}")
    Observable<String> deleteCommunityPublish(@Path("contentId") String id);
}
