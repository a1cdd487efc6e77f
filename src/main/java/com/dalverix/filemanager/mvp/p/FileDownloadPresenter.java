/*
 * Builds the data for a download list screen from rows in the local file database, and restarts
 * downloads. buildDownloadDta reads the rows and splits them by download status into an error
 * group and an in-progress group. It puts a title row in front of each non-empty group and hands
 * all three lists to the view. queryNotErrorAndPause narrows a selection to status -2 rows.
 * autoTriggerTaskSet turns rows into forced re-download tasks, registers each task with the task
 * manager and queues the tasks to run one after another.
 */
package com.dalverix.filemanager.mvp.p;

import com.dalverix.filemanager.manager.FileDownloadTasksManager;
import com.dalverix.filemanager.manager.FileSampleListener;
import com.dalverix.filemanager.manager.FileTransmissionDtaManager;
import com.dalverix.filemanager.mvp.v.FileDownloadView;
import com.dalverix.library.filemanager.db.FileDaoManager;
import com.dalverix.library.filemanager.db.table.FileTable;
import com.dalverix.library.filemanager.manager.FileDownloadManager;
import com.dalverix.library.framework.base.BasePresenter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;

import java.util.ArrayList;
import java.util.List;

public class FileDownloadPresenter extends BasePresenter<FileDownloadView> {

    public FileDownloadPresenter(FileDownloadView view) {
        super(view);
    }


    /**
     * 1.获取正在下载以及下载错误的列表数据
     * 2.正在下载以及下载错误的数据，按照title头部进行排序
     */
    public void buildDownloadDta() {
        // Three separate lists are kept because the view receives the raw groups as well as the
        // combined list with title rows.
        List<FileTable> errorDta = new ArrayList<>();
        List<FileTable> downDta = new ArrayList<>();
        List<FileTable> result = new ArrayList<>();
        List<FileTable> data = FileDaoManager.getInstance().queryNotDownList();
        // Status 3 rows go to the error group, and statuses -2, 2 and 1 go to the downloading
        // group. Any other status is dropped from all three lists.
        for (FileTable fileTable : data) {
            if (fileTable.getDownStatus() == 3) {
                errorDta.add(fileTable);
            } else if (fileTable.getDownStatus() == -2
                    || fileTable.getDownStatus() == 2
                    || fileTable.getDownStatus() == 1) {
                downDta.add(fileTable);
            }
        }

        // The error group comes first, and a title row is added only for a non-empty group. For
        // example, statuses [1, 3, 3] give [error title, row2, row3, downloading title, row1].
        if (!errorDta.isEmpty()) {
            result.add(FileTransmissionDtaManager.getInstance().createErrorTitle());
            result.addAll(errorDta);
        }
        if (!downDta.isEmpty()) {
            result.add(FileTransmissionDtaManager.getInstance().createDownloadingTitle());
            result.addAll(downDta);
        }

        getView().obtainOriginDta(errorDta, downDta, result);
    }


    /**
     * 筛选出下载状态为 -2 的数据
     * @param data 当前被选中的数据
     */
    public List<FileTable> queryNotErrorAndPause(List<FileTable> data){
        // Returns an empty list, never null, when data is null or has no status -2 row.
        List<FileTable> result = new ArrayList<>();
        if(data != null){
            for (FileTable table : data) {
                if(table.getDownStatus() == -2){
                    result.add(table);
                }
            }
        }
        return result;
    }

    /**
     *重新下载文件，需要再次创建一组新的task，进行串行下载
     */
    public FileDownloadQueueSet autoTriggerTaskSet(List<FileTable> data){
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(FileSampleListener.getInstance());
        List<BaseDownloadTask> tasks = new ArrayList<>();
        // data must be non-null. Rows missing a URL or file name are skipped, so the queue can
        // hold fewer tasks than there are rows.
        for (int i = 0; i < data.size(); i++) {
            FileTable fileTable = data.get(i);
            if(fileTable.getFileUrl() == null || fileTable.getFileName() == null){
                continue;
            }
            BaseDownloadTask task = FileDownloadManager.getManager().obtainDownloadTask(fileTable.getFileUrl(), fileTable.getFilePath());
            // Downloads again even if a file already exists at the target path.
            task.setForceReDownload(true);
            //将新的task添加到管理器中
            FileDownloadTasksManager.getImpl().addTaskForViewHolder(task);
            // Records the pairing of this task id with the row's fileId in the manager.
            FileDownloadTasksManager.getImpl().addTaskBindFileId(task.getId(),fileTable.getFileId());
            tasks.add(task);
        }
        // This only sets up sequential mode, with tasks reporting to the shared
        // FileSampleListener. The queue runs when the caller calls start() on the returned set.
        queueSet.downloadSequentially(tasks);
        return queueSet;
    }



}
