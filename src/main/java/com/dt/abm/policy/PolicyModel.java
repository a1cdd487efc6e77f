/*
 * Sends consent for one policy. agreeProtocol wraps the id in a single-entry map under policyId
 * and returns the service's Observable of the raw string response.
 */
package com.dt.abm.policy;

import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class PolicyModel extends BaseModel {

    private PolicyService mApi = ApiClient.getInstance().create(PolicyService.class);

    public Observable<String> agreeProtocol(String policyId) {
        Map<String, String> params = new HashMap<>();
        params.put("policyId", policyId);
        return mApi.agreeProtocol(params);
    }

}
