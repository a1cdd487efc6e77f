package com.bravolin.material.model.base;

import com.dalverix.library.network.base.entity.BaseRespEntity;

/**
 * The response envelope of the material endpoints: code/msg of BaseRespEntity plus the payload
 * in "data".
 */
public class MaterialBaseBean<T> extends BaseRespEntity {
    private T data;

    public T getData() {
        return data;
    }
}
