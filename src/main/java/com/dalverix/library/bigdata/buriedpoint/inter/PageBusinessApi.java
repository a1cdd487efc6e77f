package com.dalverix.library.bigdata.buriedpoint.inter;

/**
 * A page whose business parameters go with its click, exposure and play records.
 */
public interface PageBusinessApi {

    Object getPageBusiness();
}
