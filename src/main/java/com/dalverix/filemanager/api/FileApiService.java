/*
 * Declares Retrofit endpoints for listing folders and files and for adding or removing favorites,
 * each returning an RxJava Observable of the parsed response and each tagged with a Domain-Name
 * header of gate or user.
 */
package com.dalverix.filemanager.api;

import com.dalverix.filemanager.entity.CommonResponse;
import com.dalverix.filemanager.entity.FileResponse;
import com.dalverix.filemanager.entity.FolderAndListResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface FileApiService {
    /**
     * Posts the params map as the request body and sends the trace id in the ERR-TRACE-ID header.
     */
    @Headers({"Domain-Name:gate"})
    @POST("api/content-material-base/file/v1/folder/list")
    Observable<FolderAndListResponse> getFolderAndList(@Header("ERR-TRACE-ID") String traceId, @Body Map<String,String> params);
    @Headers({"Domain-Name:gate"})
    @POST("api/content-material-base/file/v1/collect/confirm")
    Observable<CommonResponse> getCollectConfirm(@Body Map<String,String> params);
    @Headers({"Domain-Name:gate"})
    @POST("api/content-material-base/file/v1/collect/cancel")
    Observable<CommonResponse> getCollectCancel(@Body Map<String,String> params);
    @GET("api/content-material-base/file/v1/collect/list")
    @Headers({"Domain-Name:gate"})
    Observable<FolderAndListResponse> getCollectList(@QueryMap Map<String,String> params);
    /**
     * Retrofit leaves out a null folderId or searchKey, so either filter can be skipped by passing
     * null.
     */
    @GET("mfile/file/list")
    @Headers({"Domain-Name:user"})
    Observable<FileResponse> getFileList(@Query("folderId")Integer folderId,@Query("searchKey")String searchKey);

}
