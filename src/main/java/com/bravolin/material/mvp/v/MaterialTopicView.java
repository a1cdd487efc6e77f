/*
 * Topic callbacks: a list of MaterialTopicBean entities and a MaterialAllTopicBean response must
 * both be handled, while the network-error hook defaults to doing nothing.
 */
package com.bravolin.material.mvp.v;

import com.bravolin.material.model.MaterialAllTopicBean;
import com.bravolin.material.model.MaterialTopicBean;
import com.dalverix.library.framework.base.IView;

import java.util.List;

public interface MaterialTopicView extends IView {

    void getTopicList(List<MaterialTopicBean.Entity> data);

    void getListByPageTagTopic(MaterialAllTopicBean response);

    default void showNetErrorView(String type, String msg) {

    }
}
