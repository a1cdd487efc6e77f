/*
 * Both methods send the same query map to the live service: a fixed version, a live-or-replay type
 * and the stored user token. They differ only in the endpoint and in the response type.
 */
package com.dt.abm.mvp.m;

import com.bravolin.cache.sp.SPFactory;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;
import com.dalverix.library.network.base.entity.BaseIntResp;
import com.dt.abm.api.APPApiService;
import com.dt.abm.model.LiveBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * ONAIR直播相关model
 */
public class OnAirStudioModel extends BaseModel {
    private APPApiService mService;

    public OnAirStudioModel() {
        mService = ApiClient.getInstance().create(APPApiService.class);
    }

    /**
     * 获取直播成员信息，type为2时为回放
     */
    public Observable<BaseIntResp> getLiveMember(String videoId, int type) {
        Map<String, String> param = new HashMap<>();
        param.put("version", "3.7.6");
        // Only type 2 maps to "replay"; every other value, including 0 or negative ones, sends
        // "live".
        param.put("type", type == 2 ? "replay" : "live");
        // The token is read from user preferences on each call, so a later login is picked up
        // without recreating the model.
        param.put("token", SPFactory.createUserSP().getToken());
        return mService.getLiveMember(videoId, param);
    }

    public Observable<LiveBean> getLiveInfo(String videoId, int type) {
        Map<String, String> param = new HashMap<>();
        param.put("version", "3.7.6");
        // Built exactly like getLiveMember's map; the two must change together to stay consistent.
        param.put("type", type == 2 ? "replay" : "live");
        param.put("token", SPFactory.createUserSP().getToken());
        return mService.getLiveInfo(videoId, param);
    }
}
