/*
 * Callbacks for a user's collect list: a CollectListBean result, publish and amend results
 * carrying an id string, a delete count and an error signal. The network-error hook is optional.
 */
package com.bravolin.material.mvp.v;

import com.bravolin.material.model.collect.CollectListBean;
import com.dalverix.library.framework.base.IView;

public interface MaterialMineCollectView extends IView {
    //我的收藏/我的作品
    void getCollectByUser(CollectListBean result);

    //添加发布作品/转发
    void addPublishCollectList(String publishId);

    //部分编辑发布的作品/转发
    void amendPublishCollectList(String publishId);

    //删除我的收藏
    void deleteFavoriteSuccess(int num);

    void getFavoriteError();
    //显示无网络
    default void showNetErrorView(String type, String msg){

    }
}
