package com.bravolin.material.mvp.v;

import com.bravolin.material.model.search.SearchAssociateWord;
import com.bravolin.material.model.search.SearchHotWordBean;
import com.dalverix.library.framework.base.IView;

import java.util.List;

/**
 * search new
 */
public interface MaterialSearchNewView extends IView {

    //获取热门标签
    void getHotSearchWord(List<SearchHotWordBean.DataBean> msgList);

    //获取关联词
    void getAssociateWord(List<SearchAssociateWord.DataBean> msgList);

    //获取搜索内容
    void getSearchData(String msg);

    //获取联想词
    void getSearchKeyword(String msg);

    //显示无网络
    default void showNetErrorView(String type, String msg) {

    }
}
