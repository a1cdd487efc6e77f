package com.bravolin.home.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

/**
 * 签署用户政策的结果: data is true when the signature was recorded.
 */
public class PolicyDataResponse extends BaseRespEntity {

    private boolean data;

    public boolean getData() {
        return data;
    }
}
