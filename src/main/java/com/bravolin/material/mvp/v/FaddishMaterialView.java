/*
 * Callback contract whose implementers receive bar-code user totals, goods details, language skill
 * lists and tags, toast text, FAQ labels and lists, brand customer lists and network-error
 * notices, each as a parsed bean or a string. The first five methods are abstract, so every
 * implementer must handle them. The FAQ, customer-list and network-error callbacks have empty
 * default bodies, so an implementer can leave them out.
 */
package com.bravolin.material.mvp.v;

import com.bravolin.material.model.ContentBrandCustomerListBean;
import com.bravolin.material.model.brand_pavilion.GoodDetailBean;
import com.bravolin.material.model.faddish.BrandBarCodeUserTotalBean;
import com.bravolin.material.model.faddish.LanguageSkillListBean;
import com.bravolin.material.model.faddish.LanguageSkillTagsBean;
import com.bravolin.material.model.qa.QaLabelRes;
import com.bravolin.material.model.qa.QaListRes;
import com.dalverix.library.framework.base.IView;

/**
 * Extends IView, so implementers also take on whatever that base contract declares.
 */
public interface FaddishMaterialView extends IView {

    //带货码拉新用户总数
    void getBrandBarCodeUserTotal(BrandBarCodeUserTotalBean response);

    //矩阵内容业务-品牌带货码商品详情信息
    void getGoodsDetail(GoodDetailBean.GoodDetailData response);

    //获取语言技能值列表
    void getLanguageSkillList(LanguageSkillListBean values);

    //获取语言技能标签值
    void getLanguageSkillTags(LanguageSkillTagsBean response);

    //获取提示toast
    void getQueryToast(String msg);

    /**
     * 获取常见问题标签
     *
     * @param response
     */
    default void getQaLabel(QaLabelRes response) {

    }

    /**
     * 获取常见问题list
     *
     * @param response
     */
    default void getQaList(QaListRes response) {

    }
    /**
     * 显示无网络
     *
     */
    default void showNetErrorView(String type, String msg) {

    }

    /**
     * 品牌角v.兼v通用  ---矩阵资讯获取品牌客户列表
     * @param response
     */
    default void getContentBrandCustomerList(ContentBrandCustomerListBean response){

    }

}
