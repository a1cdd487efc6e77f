/*
 * Fetches the STS configuration for a bucket appId through CloudApiService, choosing the endpoint
 * by CloudUtils.isTJApp. It returns the Observable without subscribing, so the caller chooses
 * retries and schedulers.
 */
package com.dalverix.library.cloud.bean;

import com.dalverix.library.cloud.api.CloudApiService;
import com.dalverix.library.cloud.utils.CloudUtils;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseUnEncodeModel;
import com.dalverix.library.network.base.entity.WrapperRespEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class STSModel extends BaseUnEncodeModel {
    private CloudApiService apiService = ApiClient.getInstance().create(CloudApiService.class);

    /**
     * 获取sts配置
     * @param appId 对应bucket的appId
     */
    public Observable<WrapperRespEntity<STSConfig>> getStsConfig(String appId){
        Map<String, String> param = new HashMap<>();
        param.put("appId", appId);
        Observable<WrapperRespEntity<STSConfig>> observable;
        // The map is only used on the non-TJ branch, where the inherited getRequestBody wraps it;
        // the TJ endpoint takes the appId directly.
        if (CloudUtils.isTJApp()){
            observable = apiService.getTJStsConfig(appId);
        }else {
             observable = apiService.getStsConfig(getRequestBody(param));
        }
        return observable;
    }
}
