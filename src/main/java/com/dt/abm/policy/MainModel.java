/*
 * Fetches the app channel list for the current product's tenant code. When the response code is 0,
 * it saves the data into DataCenterManager before passing the whole response on unchanged, so
 * subscribers get the wrapped response whatever its code.
 */
package com.dt.abm.policy;

import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.datacenter.febase.bean.AppChannelInfo;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;
import com.dalverix.library.network.base.entity.WrapperRespEntity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MainModel extends BaseModel {

    private PolicyService mApi = ApiClient.getInstance().create(PolicyService.class);

    public Observable<WrapperRespEntity<List<AppChannelInfo>>> getChannelInfo() {
        String tenantCode = ACGAppProduct.current().getTenantCode();
        // The save sits inside map, so nothing is stored until a response is emitted to a
        // subscriber. A non-zero code skips saving but is not turned into an error.
        return mApi.getChannelInfo(tenantCode).map(new Function<WrapperRespEntity<List<AppChannelInfo>>, WrapperRespEntity<List<AppChannelInfo>>>() {

            @Override
            public WrapperRespEntity<List<AppChannelInfo>> apply(WrapperRespEntity<List<AppChannelInfo>> listWrapperRespEntity) throws Exception {
                // Only code 0 triggers the save, and the data list is handed over as received.
                if (listWrapperRespEntity.getCode() == 0) {
                    DataCenterManager.getInstance().saveAppChannelList(listWrapperRespEntity.data);
                }
                return listWrapperRespEntity;
            }
        }).subscribeOn(Schedulers.io());

    }
}
