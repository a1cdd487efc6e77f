/*
 * Wraps CMSApiService, which ApiClient creates, and uses an RxJava map to turn each wrapped
 * response into its bare payload. A page config request and a resource request each end the stream
 * with their own exception types, so subscribers can tell the failure kinds apart.
 */
package com.dalverix.library.cms.ui.container.model;

import com.dalverix.library.cms.manager.exception.CMSDataException;
import com.dalverix.library.cms.manager.exception.CMSDegradeException;
import com.dalverix.library.cms.manager.exception.ResDataException;
import com.dalverix.library.cms.model.CMSBaseResp;
import com.dalverix.library.cms.model.CMSReq;
import com.dalverix.library.cms.model.CMSResp;
import com.dalverix.library.cms.model.ContainerReq;
import com.dalverix.library.cms.model.api.CMSApiService;
import com.dalverix.library.cms.model.resource.RespResource;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class CMSModel extends BaseModel {

    private CMSApiService mCMSApiService;

    public CMSModel() {
        // One service instance is created per model and reused by both request methods.
        mCMSApiService = ApiClient.getInstance().create(CMSApiService.class);
    }

    /**
     * 获取CMS页面的配置信息
     *
     * @param pageCode 请求的页面
     * @return Observable
     */
    public Observable<CMSResp.Entity> getCMSConfig(String pageCode, String containerCode) {

             return  mCMSApiService.getCMSConfigStr(new CMSReq(pageCode, containerCode))
                        .map(new Function<CMSBaseResp<CMSResp.Entity>, CMSResp.Entity>() {
                            @Override
                            public CMSResp.Entity apply(CMSBaseResp<CMSResp.Entity> baseResp) throws Exception {
                                // The code is checked before the data, so a non-zero code always
                                // gives CMSDataException, even when data is also null. Only a
                                // successful code with null data gives CMSDegradeException.
                                if (baseResp.getCode() != 0) {
                                    throw new CMSDataException();
                                }

                                if (baseResp.data == null) {
                                    // 需要执行原生兜底
                                    throw new CMSDegradeException();
                                }
                                return baseResp.data;
                            }
                        });

    }

    /**
     * 请求普通资源位组件的数据
     *
     * @param pitPositionIds 细分线内容组件
     * @return Observable
     */
    public Observable<RespResource> requestResourceData(List<String> pitPositionIds, String nicheApplyId) {

            // The pit position IDs and nicheApplyId are sent together in one ContainerReq.
            return mCMSApiService.requestResourceData(new ContainerReq(nicheApplyId, pitPositionIds))
                        .map(new Function<CMSBaseResp<RespResource>, RespResource>() {
                            @Override
                            public RespResource apply(CMSBaseResp<RespResource> baseResp) throws Exception {
                                // A non-zero code and a null payload both raise the same
                                // ResDataException, so subscribers cannot tell the two cases
                                // apart.
                                if (baseResp.getCode() != 0) {
                                    throw new ResDataException();
                                }

                                if (baseResp.data == null) {
                                    throw new ResDataException();
                                }
                                return baseResp.data;
                            }
                        });

    }

}
