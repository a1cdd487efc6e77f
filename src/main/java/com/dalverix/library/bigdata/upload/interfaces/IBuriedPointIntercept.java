package com.dalverix.library.bigdata.upload.interfaces;

import com.dalverix.library.bigdata.buriedpoint.bean.BpUserBean;

/**
 * What the host app supplies to the buried-point library: the signed-in user (null when signed
 * out) and the log service keys.
 */
public interface IBuriedPointIntercept {

    BpUserBean getUser();

    String getUseSLS_AK();

    String getUseSLS_SK();
}
