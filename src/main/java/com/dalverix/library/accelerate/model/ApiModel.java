/*
 * Thin model over the region lookup that builds the Retrofit service once per instance from the
 * shared ApiClient and hands the call straight back to the caller.
 */
package com.dalverix.library.accelerate.model;

import com.dalverix.library.accelerate.api.AccelerateApiService;
import com.dalverix.library.accelerate.entity.RegionInfo;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

public class ApiModel extends BaseModel {

    private final AccelerateApiService apiService = ApiClient.getInstance().create(AccelerateApiService.class);

    public Observable<RegionInfo> getRegionInfo() {
        // Returns the Observable without subscribing; the request starts only when the caller
        // subscribes.
        return apiService.getRegionInfo();
    }
}
