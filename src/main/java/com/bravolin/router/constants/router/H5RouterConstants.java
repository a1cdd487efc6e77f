/*
 * H5 page address that ends with an empty spuId parameter, for an id to follow.
 */
package com.bravolin.router.constants.router;

/**
 * @decs: H5路由对应的页面地址
 */
public interface H5RouterConstants {
    String GOODS_INFO = "wap-abm://v3/goods-info?fullScreen=1&spuId=";
}
