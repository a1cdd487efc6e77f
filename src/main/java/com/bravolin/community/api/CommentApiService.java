/*
 * Retrofit POST calls for community comments, each tagged with a Domain-Name: gate header and
 * sending a String map as the body: releasing a new comment, fetching a comment list with an
 * ERR-TRACE-ID header, and changing like state.
 */
package com.bravolin.community.api;

import com.bravolin.community.model.CommentListResponse;
import com.bravolin.community.model.CommentResponse;
import com.dalverix.library.network.base.entity.BaseRespEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CommentApiService {
    @Headers("Domain-Name: gate")
    @POST("content-material-app/app/community/comment/release")
    Observable<CommentResponse> addComment(@Body Map<String,String> map);

    @Headers("Domain-Name: gate")
    @POST("content-material-app/app/community/comment/list")
    Observable<CommentListResponse> getCommentData(@Header("ERR-TRACE-ID")String errTraceId, @Body Map<String, String> map);

    /**
     * The reply is read as the generic BaseRespEntity rather than a comment-specific model.
     */
    @Headers("Domain-Name: gate")
    @POST("content-material-app/app/userLike/operation")
    Observable<BaseRespEntity> changeCommentLike(@Body Map<String, String> map);
}
