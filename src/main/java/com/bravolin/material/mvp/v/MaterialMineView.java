/*
 * Builds on MaterialBaseCollectView with a result carrying an isLoad flag, a delete result string,
 * a refusal count and an error signal, and redeclares the network-error hook with an empty
 * default.
 */
package com.bravolin.material.mvp.v;

import com.bravolin.material.model.MaterialSuperBean;

public interface MaterialMineView extends MaterialBaseCollectView {
    //我的发表作品
    void getMaterialByUser(MaterialSuperBean result, boolean isLoad);

    //删除发表的作品
    void deletePublishMaterial(String s);

    //我的发表作品---作品被拒数量
    void getRefuseNum(int result);

    //我的发表作品--- 错误异常
    void requestError();
    //显示无网络
    @Override
    default void showNetErrorView(String type, String msg){

    }
}
