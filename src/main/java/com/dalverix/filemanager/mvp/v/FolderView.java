/*
 * View contract for a folder screen. It receives the raw listing response, which may be null, and
 * may override the network error page, which does nothing by default.
 */
package com.dalverix.filemanager.mvp.v;

import com.dalverix.filemanager.entity.FolderAndListResponse;
import com.dalverix.library.framework.base.IView;

public interface FolderView extends IView {

    /**
     * 返回文件夹列表信息
     * @param folderAndListResponse
     */
    void getFolderAndList(FolderAndListResponse folderAndListResponse);

    /**
     * 显示网络异常界面
     *
     */
    default void showNetErrorView(String error, String failMsg) {

    }

}
