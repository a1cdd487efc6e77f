package com.dt.abm.api;

import com.dt.abm.entity.InviteResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/** The invite share: the old link and the short link built from ShortLinkParamBean. */
public interface InviteApiService {

    @Headers("Domain-Name: gate")
    @GET("abmapp/invite/shareInvite")
    Observable<InviteResponse> shareInvite();

    @Headers("Domain-Name: gate")
    @POST("abmapp/invite/shareInvite/v2")
    Observable<InviteResponse> shareInviteNew(@Body Map<String, String> params);
}
