package com.dalverix.library.hostconfig.api;

import com.dalverix.library.hostconfig.bean.HostConfigBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The published host config of this app.
 */
public interface HostConfigService {

    @GET
    Observable<HostConfigBean> getHostConfig(@Url String url);
}
