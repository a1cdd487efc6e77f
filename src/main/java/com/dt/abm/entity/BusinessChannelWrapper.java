package com.dt.abm.entity;

import com.dalverix.library.datacenter.febase.bean.AppChannelInfo;

import java.util.List;

/**
 * What the channel dialog needs, zipped from three requests: the channels, the user's country and the
 * signing status.
 */
public class BusinessChannelWrapper {
    public List<AppChannelInfo> chanlelList;
    public String country;
    public boolean finishSign;
    public boolean needChooseMainArea;

    public BusinessChannelWrapper(List<AppChannelInfo> chanlelList, String country, SignStatusResp signStatus) {
        this.chanlelList = chanlelList;
        this.country = country;
        if (signStatus != null) {
            this.finishSign = signStatus.finishSign;
            this.needChooseMainArea = signStatus.needChooseMainArea;
        }
    }
}
