/*
 * View contract for a file list screen. It receives file lists and favourite state, may override a
 * network error page that does nothing by default, and supplies its own empty-state image and
 * text.
 */
package com.dalverix.filemanager.mvp.v;

import com.dalverix.filemanager.entity.FolderBean;
import com.dalverix.library.framework.base.IView;

import java.util.List;

public interface FileView extends IView {

    /**
     * 获取文件列表数据
     * @param list
     */
    void getFileList(List<FolderBean> list);

    /**
     * 设置收藏状态
     * @param isCollect
     */
    void setCollectStatus(boolean isCollect);

    /**
     * 显示网络异常界面
     *
     */
    default void showNetErrorView(String error, String failMsg) {

    }

    /**
     * 空布局图片
     */
    int getEmptyPlaceholder();

    /**
     * 空数据文案
     */
    String getEmptyText();
}
