/*
 * Loads the team list through RegionApiService and returns it as an Observable, with no
 * parameters.
 */
package com.bravolin.community.mvp.m;

import com.bravolin.community.api.RegionApiService;
import com.bravolin.community.model.TeamResponse;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

public class TeamStoryModel extends BaseModel {
    RegionApiService regionApiService = ApiClient.getInstance().create(RegionApiService.class);

    public Observable<TeamResponse> getSecList(){
        return regionApiService.getSecList();
    }
}
