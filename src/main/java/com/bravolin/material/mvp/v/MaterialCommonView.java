/*
 * Callbacks shared by MaterialBrandView and MaterialHomeView: a failure report with an int load
 * type and a message, banner and hot-word lists, and toast and label strings.
 */
package com.bravolin.material.mvp.v;

import com.bravolin.material.model.HomeBannerBean;
import com.bravolin.material.model.search.SearchHotWordBean;
import com.dalverix.library.framework.base.IView;

import java.util.List;

public interface MaterialCommonView extends IView {
    void requestFail(int loadType, String msg);

    void getBannerData(List<HomeBannerBean.DataBean> banners);

    void getQueryToast(String msg);

    void getMaterialLabel(String msg);

    void getHotSearchWord(List<SearchHotWordBean.DataBean> msgList);
}
