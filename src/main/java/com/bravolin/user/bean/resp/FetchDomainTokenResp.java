/*
 * Response that Gson fills from the tokenList key with per-domain token entries.
 */
package com.bravolin.user.bean.resp;

import com.bravolin.base.bean.DomainTokenInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FetchDomainTokenResp {
    @SerializedName("tokenList")
    public List<DomainTokenInfo> tokenList;
}
