/*
 * Gives region pick lists their data through RegionApiService: getCountry loads the top level, and
 * getRegion loads the children of one code.
 */
package com.bravolin.community.mvp.m;

import com.bravolin.community.api.RegionApiService;
import com.bravolin.community.model.CityResponse;
import com.bravolin.community.model.RegionResponse;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

public class CityStoryModel extends BaseModel {
    RegionApiService regionApiService = ApiClient.getInstance().create(RegionApiService.class);

    public Observable<RegionResponse> getCountry() {
        return regionApiService.getCountry();
    }

    /**
     * The code is passed through unchanged; the reply's children are the next level down.
     */
    public Observable<CityResponse> getRegion(String code) {
        return regionApiService.getRegion(code);
    }
}
