/*
 * Fetches user level data and domain tokens using two services. For overseas products, a
 * successful level response is enriched with a tjLevel taken from a second, synchronous call
 * inside the same stream.
 */
package com.dt.abm.mvp.m;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.api.UserModuleApiService;
import com.bravolin.user.bean.FetchDomainTokenReq;
import com.bravolin.user.bean.GetTJLevelResp;
import com.bravolin.user.bean.resp.FetchDomainTokenResp;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.dt.abm.api.UserApiService;
import com.dt.abm.entity.UserLevelResp;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.Response;

public class UserModel extends BaseModel {
    private UserApiService tabApiServer;
    private UserModuleApiService userModuleApiService;

    public UserModel() {
        tabApiServer = ApiClient.getInstance().create(UserApiService.class);
        userModuleApiService = ApiClient.getInstance().create(UserModuleApiService.class);
    }

    public Observable<WrapperRespEntity<UserLevelResp>> getUserLevel() {
        // The level request sends the stored user token, read at call time.
        return tabApiServer.getUserLevel(SPFactory.createUserSP().getToken())
                .map(wrapperRespEntity -> {
                    //海外版本额外同步获取tjLevel
                    if (wrapperRespEntity.getCode() == 0 && ACGAppProduct.current().isOverseas()) {
                        HashMap<String, String> params = new HashMap<>();
                        // execute() blocks on whatever thread runs this map step; if it throws,
                        // the exception reaches subscribers as the stream's error.
                        Response<WrapperRespEntity<GetTJLevelResp>> tjResp = userModuleApiService.getTJLevel(params).execute();
                        // The tjLevel is copied only when the second response has a body, code 0
                        // and non-null data; otherwise the level response is returned without it.
                        if (tjResp.body() != null && tjResp.body().getCode() == 0 && tjResp.body().data != null) {
                            wrapperRespEntity.data.setTjLevel(tjResp.body().data.userLevelCode);
                        }
                    }
                    return wrapperRespEntity;
                });
    }

    /**
     * 获取域Token
     */
    public Observable<WrapperRespEntity<FetchDomainTokenResp>> fetchDomainToken(FetchDomainTokenReq req) {
        // Passes the request body with an empty map as the second argument.
        return userModuleApiService.asyncFetchDomainToken(req, new HashMap<>());
    }
}
