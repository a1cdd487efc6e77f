/*
 * Retrofit declaration of the stop-server status request: a GET with from and device query
 * parameters, returning the status bean as an RxJava Observable.
 */
package com.dalverix.library.stopserver.service;

import com.dalverix.library.stopserver.mvvm.data.StopServerBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface StopServerConfigService {

    @Headers({"Domain-Name: gate"})
    @GET("gateway/shortcut/status")
    Observable<StopServerBean> getStopServerConfig(@Query("from") String from, @Query("device") String device);
}
