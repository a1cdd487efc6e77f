/*
 * Gson-mapped pit position, holding its ID and the content entries returned for it;
 * RespResourceItemInfo holds a list of these.
 */
package com.dalverix.library.cms.model.resource;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RespResourcePitItemInfo {

    // 坑位ID
    @SerializedName("pitPositionId")
    public String pitPositionId;

    // 坑位中的数据列表
    @SerializedName("pitPositionContents")
    public List<RespResourceContentInfo> pitPositionContents;

}
