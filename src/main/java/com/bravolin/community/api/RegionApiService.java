/*
 * Retrofit GET calls tagged with a Domain-Name: gate header for location and member data: the
 * country list, the regions under a given area code, and the sec member list.
 */
package com.bravolin.community.api;

import com.bravolin.community.model.CityResponse;
import com.bravolin.community.model.RegionResponse;
import com.bravolin.community.model.TeamResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface RegionApiService {

    @Headers("Domain-Name: gate")
    @GET("content-material-app/app/community/address/country/list")
    Observable<RegionResponse> getCountry();

    /**
     * Retrofit URL-encodes areaCode into the path segment by default.
     */
    @Headers("Domain-Name: gate")
    @GET("content-material-app/app/community/address/byCode/{areaCode}")
    Observable<CityResponse> getRegion(@Path("areaCode") String areaCode);

    @Headers("Domain-Name: gate")
    @GET("content-material-app/app/sec/member/list")
    Observable<TeamResponse> getSecList();

}
