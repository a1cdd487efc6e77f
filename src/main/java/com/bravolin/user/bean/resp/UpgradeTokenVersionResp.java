/*
 * Response listing upgraded token results, read by Gson from tokenResultList.
 */
package com.bravolin.user.bean.resp;

import com.bravolin.user.bean.UpgradeTokenInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpgradeTokenVersionResp {
    @SerializedName("tokenResultList")
    public List<UpgradeTokenInfo> tokenResultList;
}
