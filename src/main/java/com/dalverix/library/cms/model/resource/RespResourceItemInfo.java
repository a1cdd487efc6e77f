package com.dalverix.library.cms.model.resource;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @describe 兜底页面的某一个细分线的返回数据
 */
public class RespResourceItemInfo {

    // 细分线Id
    @SerializedName("nicheId")
    public String nicheId;

    // 页面中坑位数据
    @SerializedName("pitPositionList")
    public List<RespResourcePitItemInfo> pitPositionList;

}
