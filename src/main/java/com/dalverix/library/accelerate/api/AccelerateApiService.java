/*
 * Declares the region lookup for Retrofit: one GET call, tagged with a Domain-Name header, that
 * returns the caller's region wrapped in an Observable.
 */
package com.dalverix.library.accelerate.api;

import com.dalverix.library.accelerate.entity.RegionInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface AccelerateApiService {

    /**
     * The region of the calling IP.
     */
    @Headers("Domain-Name: gate")
    @GET("basic-service/ip/region")
    Observable<RegionInfo> getRegionInfo();
}
