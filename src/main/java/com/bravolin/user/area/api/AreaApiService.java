/*
 * Declares the one Retrofit GET for the country area-code list, with the body returned unparsed as
 * a String.
 */
package com.bravolin.user.area.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * Describe:国家区号
 */
public interface AreaApiService {

    @Headers("Domain-Name: gate")
    @GET("member-aggregation/user/area_code")
    Observable<String> getAreaCode();
}
