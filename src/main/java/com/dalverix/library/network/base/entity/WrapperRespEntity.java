/*
 * Gson response wrapper that adds a typed "data" payload and a numeric "timestamp" to the base
 * response fields.
 */
package com.dalverix.library.network.base.entity;

import com.google.gson.annotations.SerializedName;

public class WrapperRespEntity<T> extends BaseRespEntity {
    @SerializedName("data")
    public T data;
    @SerializedName("timestamp")
    public long timestamp;
}
