/*
 * Callbacks from a download list adapter for deleting or opening a record at a position, and a
 * notice that a download finished.
 */
package com.dalverix.filemanager.interfaces;

import android.view.View;

import com.dalverix.library.filemanager.db.table.FileTable;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

public interface IAdapterCallBack {
    void deleteRecord(ViewHolder holder, FileTable fileTable, int position);

    void clickRecord(View holder, FileTable fileTable, int position);

    void downloadComplete();
}
