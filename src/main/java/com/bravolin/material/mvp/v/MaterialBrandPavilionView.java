package com.bravolin.material.mvp.v;

import com.bravolin.material.model.BrandAggregationDetailInfoBean;
import com.bravolin.material.model.BrandChannelBean;
import com.bravolin.material.model.ContentBrandCustomerListBean;
import com.bravolin.material.model.brand_pavilion.BrandPavilionBean;
import com.bravolin.material.model.brand_pavilion.GoodDetailRequest;
import com.bravolin.material.model.brand_pavilion.GoodsCategoryRequest;
import com.dalverix.library.framework.base.IView;

/**
 * 品牌馆--资讯列表
 */
public interface MaterialBrandPavilionView extends IView {

    //品牌馆
    void getBrandPavilionList(BrandPavilionBean response);

    //品牌馆品牌详情
    void getBrandDetailInfo(BrandAggregationDetailInfoBean response);

    /**
     * 品牌馆  ---栏目筛选
     *
     * @param response
     */
    void getGoodsCategoryList(GoodsCategoryRequest.ResponseData response);

    /**
     * 品牌馆  ---商品列表
     *
     * @param mList
     */
    void getGoodList(GoodDetailRequest.GoodDetail mList, boolean isRefresh, boolean isChange);

    //品牌馆   ---品牌简介   ---品牌标签
    void getBrandChannelLabel(String msg);

    /**
     * 品牌馆  ---品牌简介 ---品牌详细信息 --- 一级二级栏目列表
     *
     * @param response
     */
    default void getBrandChannelList(BrandChannelBean response) {

    }

    /**
     * 品牌角v.兼v通用  ---矩阵资讯获取品牌客户列表
     * @param response
     */
    default void getContentBrandCustomerList(ContentBrandCustomerListBean response){

    }

    /**
     * 显示无网络
     *
     */
    default void showNetErrorView(String type, String msg) {

    }

}
