package com.dalverix.library.cloud.api;

import com.dalverix.library.cloud.bean.STSConfig;
import com.dalverix.library.network.base.entity.WrapperRespEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CloudApiService {

    /**
     * Upload credentials for the bucket named by {"appId": ...}.
     */
    @Headers("Domain-Name: gate")
    @POST("file-center/sts/config")
    Observable<WrapperRespEntity<STSConfig>> getStsConfig(@Body RequestBody body);

    /**
     * The same for the TJ app, which names the bucket in the query.
     */
    @Headers("Domain-Name: tj")
    @GET("file-center/sts/tj/config")
    Observable<WrapperRespEntity<STSConfig>> getTJStsConfig(@Query("appId") String appId);
}
