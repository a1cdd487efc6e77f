/*
 * Retrofit calls for Weex fetches. Each method takes its url through @Url, so a full url replaces
 * the client's base url, and passes the caller's headers through @HeaderMap. Each answers with the
 * whole Response, so the status and headers can be read with the String body.
 */
package com.dalverix.library.network.weex.delegate.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * The calls of Weex pages' fetch, to any full url, answered as text with their status and headers.
 */
public interface WXRetrofitApiService {

    /**
     * GET takes no body; the other four methods do.
     */
    @GET
    Observable<Response<String>> getRequest(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Observable<Response<String>> postRequest(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    @PUT
    Observable<Response<String>> putRequest(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    @HTTP(method = "DELETE", hasBody = true)
    Observable<Response<String>> deleteRequest(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    @PATCH
    Observable<Response<String>> patchRequest(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);
}
