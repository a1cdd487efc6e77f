/*
 * Builds a request body from an apply id and a list of niche ids, wrapping each id in a
 * ContainerReqParams so Gson writes it as an object with a "nicheId" key.
 */
package com.dalverix.library.cms.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContainerReq {

    public ContainerReq(String nicheApplyId, List<String> nicheIdList) {
        this.nicheApplyId = nicheApplyId;
        this.nicheIds = new ArrayList<>();
        // A null id list yields an empty nicheIds list rather than null; entries keep their input
        // order.
        if (nicheIdList != null) {
            for (String num : nicheIdList) {
                nicheIds.add(new ContainerReqParams(num));
            }
        }
    }

    public class ContainerReqParams {
        public ContainerReqParams(String nicheId) {
            this.nicheId = nicheId;
        }

        @SerializedName("nicheId")
        public String nicheId;
    }

    @SerializedName("nicheApplyId")
    public String nicheApplyId;

    @SerializedName("nicheIds")
    public List<ContainerReqParams> nicheIds;

}
