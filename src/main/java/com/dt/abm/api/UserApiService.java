package com.dt.abm.api;

import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.dt.abm.entity.UserLevelResp;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/** The logged-in user's level, which decides the tabs the menu shows. */
public interface UserApiService {

    @Headers("Domain-Name: gate")
    @GET("abmapp/user/getUserLevel")
    Observable<WrapperRespEntity<UserLevelResp>> getUserLevel(@Query("token") String token);
}
