/*
 * Declares the Retrofit endpoints that fetch material and community topic tags. Every request
 * carries the Domain-Name: gate header, and the three trace-aware calls forward the caller's
 * xyloid as the ERR-TRACE-ID header.
 */
package com.bravolin.material.api.publish;

import com.bravolin.material.model.MaterialAllTopicBean;
import com.bravolin.material.model.MaterialTopicBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MaterialTopicService {

    /**
     * Takes no arguments, so unlike the other three calls it sends no ERR-TRACE-ID header.
     */
    @GET("content-material-app/app/tag/root")
    @Headers({"Domain-Name: gate"})
    Observable<MaterialTopicBean>
    getMaterialTopic();

    @GET("content-material-app/app/community/topic/all")
    @Headers({"Domain-Name: gate"})
    Observable<MaterialTopicBean>
    getCommunityTopic(@Header("ERR-TRACE-ID") String xyloid);

    /**
     * The map is serialized as the request body, so its keys must match what the server reads.
     */
    @Headers({"Domain-Name: gate"})
    @POST("content-material-app/app/tag/listTopic")
    Observable<MaterialAllTopicBean>
    getMaterialListTopic(@Header("ERR-TRACE-ID") String xyloid,
                         @Body Map<String, Object> map);

    @Headers({"Domain-Name: gate"})
    @POST("content-material-app/app/tag/listByPageTagTopic")
    Observable<MaterialAllTopicBean>
    getListByPageTagTopic(@Header("ERR-TRACE-ID") String xyloid,
                          @Body Map<String, Object> map);

}
