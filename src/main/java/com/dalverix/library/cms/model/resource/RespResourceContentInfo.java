/*
 * Gson-mapped content entry of a pit position, tagged with its niche line ID.
 */
package com.dalverix.library.cms.model.resource;

import com.google.gson.annotations.SerializedName;

public class RespResourceContentInfo {

    // 配置这个资源的细分线ID
    @SerializedName("nichelineId")
    public String nicheLineId;

    @SerializedName("content")
    public String content;

}
