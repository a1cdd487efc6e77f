/*
 * Retrofit declarations for community topic endpoints, each tagged with a Domain-Name: gate header
 * and returning an RxJava Observable: topic configuration by id or for the head page, topic tab
 * data by id, and a contribution statistics summary.
 */
package com.bravolin.community.api;

import com.bravolin.community.model.AnniversaryResponse;
import com.bravolin.community.model.SummaryResponse;
import com.bravolin.community.model.TopicConfigResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface AnniversaryApiService {
    @GET("content-material-app//app/community/config/byTopic/{topicId}")
    @Headers("Domain-Name: gate")
    Observable<TopicConfigResponse> getBirthdayTopicConfig(@Path("topicId") String topicId);

    @GET("content-material-app/app/community/topic/query/{id}")
    @Headers("Domain-Name: gate")
    Observable<AnniversaryResponse> getTab(@Path("id") String id);

    /**
     * The caller passes the ERR-TRACE-ID value; Retrofit leaves the header out when it is null.
     */
    @GET("content-material-app/app/community/config/head/page")
    @Headers("Domain-Name: gate")
    Observable<TopicConfigResponse> getTopicConfig(@Header("ERR-TRACE-ID") String errTraceId);

    @GET("content-material-app/app/community/contribution/statistic/v5/query")
    @Headers("Domain-Name: gate")
    Observable<SummaryResponse> getSummary();
}
