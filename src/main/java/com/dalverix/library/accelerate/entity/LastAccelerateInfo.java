package com.dalverix.library.accelerate.entity;

import com.dalverix.library.httpcache.bean.DCAppConfigBean;

/**
 * The last applied speed-test result, saved across starts: the line that won, and the original
 * host (gateDomain) it replaces.
 */
public class LastAccelerateInfo extends DCAppConfigBean.AccelerateBean {

    public String gateDomain;

    public LastAccelerateInfo(String gateDomain, DCAppConfigBean.AccelerateBean bean) {
        this.gateDomain = gateDomain;
        setName(bean.getName());
        setValue(bean.getValue());
        setYm(bean.getYm());
        setIp(bean.isIp());
        setForce(bean.isForce());
    }
}
