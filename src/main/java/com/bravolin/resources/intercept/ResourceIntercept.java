/*
 * Hook implemented by the host, which the library reads through LibResourceManager.getIntercept.
 */
package com.bravolin.resources.intercept;

import com.bravolin.resources.entity.ResourceUserEntity;

public interface ResourceIntercept {
    /**
     * 查询资源位接口前,提供用户userNo等数据
     */
    ResourceUserEntity getUser();
}
