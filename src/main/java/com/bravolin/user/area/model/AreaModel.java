/*
 * Builds the area-code request by creating the Retrofit service from the shared ApiClient and
 * returning its Observable. The call runs only when the caller subscribes.
 */
package com.bravolin.user.area.model;

import com.bravolin.user.area.api.AreaApiService;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

public class AreaModel extends BaseModel {

    public Observable<String> AreaDataRequest() {
        return ApiClient.getInstance().create(AreaApiService.class).getAreaCode();
    }
}
