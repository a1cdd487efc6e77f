/*
 * Pairs a container code with a list of CMS component beans; the constructor stores both
 * references as given, and only the code is public.
 */
package com.dalverix.library.cms.manager;

import com.dalverix.library.cms.component.bean.BaseCMSComponentBean;

import java.util.List;

public class CMSDataInfo {
    public String mContainerCode;
    private List<BaseCMSComponentBean> mCMSBeanList;

    public CMSDataInfo(String containerCode, List<BaseCMSComponentBean> cmsBeanList) {
        this.mContainerCode = containerCode;
        this.mCMSBeanList = cmsBeanList;
    }
}
