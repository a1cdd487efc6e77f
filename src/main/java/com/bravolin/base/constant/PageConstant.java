/*
 * Names the paging request parameters and fixes the response page size at 20.
 */
package com.bravolin.base.constant;

public interface PageConstant {
    interface PageNoReq{
        String PAGE_NUM = "pageNum";// 滚动加载
        String PAGE_SIZE = "pageSize";// 滚动加载
    }

    interface PageNoResp{
        int PAGE_SIZE = 20;// 滚动加载
    }
}
