/*
 * Callbacks for a home page screen: a user info entity, a CollectListBean of others' works, a
 * boolean from the intro edit and a no-argument error signal. Only the network-error hook has a
 * default.
 */
package com.bravolin.material.mvp.v;

import com.bravolin.material.model.collect.CollectListBean;
import com.bravolin.material.model.homepage.HomepageUserInfoBean;
import com.dalverix.library.framework.base.IView;

public interface MaterialHomePageView extends IView {

    //个人主页信息
    void getHomePageInfo(HomepageUserInfoBean.UserInfoEntity result);

    //个人主页他人发表作品
    void getOtherCollectList(CollectListBean result);

    //个人主页编辑简介
    void getHomePageEditIntro(boolean result);

    //个人主页数据请求异常
    void getHomePageError();
    //显示无网络
    default void showNetErrorView(String type, String msg){

    }
}
