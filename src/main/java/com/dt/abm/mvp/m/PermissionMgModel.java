/*
 * Reads and writes the user's privacy and push switches. getSwitchStatus returns a wrapper whose
 * getters default to false. The setters turn booleans into "true"/"false" strings in form maps
 * before calling the service.
 */
package com.dt.abm.mvp.m;

import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;
import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.dt.abm.api.PermissionApiService;
import com.dt.abm.entity.PolicyManagerResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class PermissionMgModel extends BaseModel {
    PermissionApiService apiService;

    public PermissionMgModel() {
        apiService = ApiClient.getInstance().create(PermissionApiService.class);
    }

    /**
     * The response wrapper's getters return false for each switch when the body has no data
     * object.
     */
    public Observable<PrivacyRespWrapper> getSwitchStatus() {
        return apiService.getPushInfo();
    }

    /**
     * Argument order matters: the first flag is sent as "pushAuth" and the second as "pushRoot".
     */
    public Observable<String> setIndividualizationStatus(boolean rootAuthSwitch, boolean rootSwitch) {
        Map<String, String> params = new HashMap<>();
        // This request always sends "true" for the customer WeChat switch, whatever the current
        // setting.
        params.put("addCustomerWeChat", "true");
        params.put("pushRoot", String.valueOf(rootSwitch));
        params.put("pushAuth", String.valueOf(rootAuthSwitch));
        return apiService.setPushInfo(params);
    }

    public Observable<PolicyManagerResponse> getPrivacyManager() {
        return apiService.getPrivacyManager();
    }

    // 推联系人
    public Observable<BaseRespEntity> addSpreader(boolean isOpen) {
        Map addSpreadMap = new HashMap();
        // Concatenating with an empty string sends the flag as the text "true" or "false".
        addSpreadMap.put("isOpen", "" + isOpen);
        return apiService.addSpreader(addSpreadMap);
    }

    // 客户加微
    public Observable<BaseRespEntity> addCustomer(boolean isOpen) {
        Map addSpreadMap = new HashMap();
        addSpreadMap.put("isOpen", "" + isOpen);
        // Same single-field map as addSpreader, sent to the customer endpoint instead.
        return apiService.addCustomer(addSpreadMap);
    }
}
