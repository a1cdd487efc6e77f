/*
 * View contract receiving error rows, in-progress rows and the combined list with title rows in
 * one call.
 */
package com.dalverix.filemanager.mvp.v;

import com.dalverix.library.filemanager.db.table.FileTable;
import com.dalverix.library.framework.base.IView;

import java.util.List;

public interface FileDownloadView extends IView {

    /**
     * 原始数据
     */
    void obtainOriginDta(List<FileTable> error, List<FileTable> down, List<FileTable> all);
}
