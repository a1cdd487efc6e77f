/*
 * Gson-mapped resource response whose getNicheList never returns null: an absent or null nicheList
 * comes back as an empty list.
 */
package com.dalverix.library.cms.model.resource;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * @describe 兜底页面的返回数据
 */
public class RespResource {

    @SerializedName("nicheList")
    private List<RespResourceItemInfo> nicheList;

    public List<RespResourceItemInfo> getNicheList() {
        return nicheList == null ? Collections.emptyList() : nicheList;
    }

}
