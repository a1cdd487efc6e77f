/*
 * Receives FileDownloader callbacks, maps each task id to a file id through
 * FileDownloadTasksManager, and ignores tasks with no mapping. For each known task it writes a
 * status code to the local file table on a worker thread (1 pending, 2 paused, 3 error, 0
 * completed). It then forwards the event to one optional result listener and, on progress or
 * pause, updates the row bound to the task. Error and completion drop the task and its mapping.
 */
package com.dalverix.filemanager.manager;

import android.util.Log;

import com.dalverix.filemanager.executor.ThreadPoolManager;
import com.dalverix.filemanager.ui.viewholder.DownloadHolder;
import com.dalverix.library.filemanager.db.FileDaoManager;
import com.dalverix.library.filemanager.db.table.FileTable;
import com.dalverix.library.filemanager.utils.FileManagerLogger;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

public class FileSampleListener extends FileDownloadSampleListener {
    private static final String TAG = "FileSampleListener";
    private static FileSampleListener fileSampleListener = new FileSampleListener();

    private FileSampleListener() {

    }

    public static FileSampleListener getInstance() {
        return fileSampleListener;
    }

    /**
     * Only one result listener is held; setDownloadResult replaces any earlier one, and passing
     * null turns forwarding off.
     */
    private IDownloadResult downloadResult;

    public interface IDownloadResult {
        void pending(BaseDownloadTask task, int fileId);

        void progress(BaseDownloadTask task, int fileId, float progress);

        void error(BaseDownloadTask task, int fileId);

        void pause(BaseDownloadTask task, int fileId);

        void completed(BaseDownloadTask task, int fileId);
    }

    public void setDownloadResult(IDownloadResult downloadResult) {
        this.downloadResult = downloadResult;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.pending(task, soFarBytes, totalBytes);


        // Unmapped tasks are logged and skipped, with no database write and no callback.
        Long fileId = FileDownloadTasksManager.getImpl().getTaskHashMap().get(task.getId());
        if (fileId == null) {
            FileManagerLogger.e("wwwwwwwww", task.getId() + "----" + task.getFilename());
            return;
        }
        updateDownloadStatus(fileId.intValue(),1,task);
        if (downloadResult != null) {
            downloadResult.pending(task, fileId.intValue());
        }
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.progress(task, soFarBytes, totalBytes);
        // Percent of bytes done: 512 of 2048 gives 25.0. A zero total makes the float division NaN
        // or infinite.
        float progress = (float) soFarBytes / totalBytes * 100;
        Log.e(TAG, "progress = " + progress+"kb");
        Long fileId = FileDownloadTasksManager.getImpl().getTaskHashMap().get(task.getId());
        if (fileId == null) {
            FileManagerLogger.e("wwwwwwwww---", task.getId() + "----" + task.getFilename()+"--"+soFarBytes+"---"+totalBytes);
            return;
        }
        if (downloadResult != null) {
            float progress2 = 0;
            // The computed percent is passed on only when both counts are positive; otherwise the
            // listener gets 0.
            if (soFarBytes>0&&totalBytes>0){
                progress2 = progress;
            }

            downloadResult.progress(task, fileId.intValue(), progress2);

            // The bound row is updated only inside this block, so rows stop refreshing while no
            // result listener is set.
            final DownloadHolder holder = FileDownloadTasksManager.getImpl().queryViewHolder(task);
            if (holder != null)
                holder.updateDownloading(soFarBytes,totalBytes);

        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.paused(task, soFarBytes, totalBytes);
        // Logs the callback byte counts beside the counts FileDownloader reports for the download
        // id.
        FileManagerLogger.e(TAG, "paused = " + task.getFilename()+"=="+soFarBytes+"=="+FileDownloadTasksManager.getImpl().
                getSoFar(task.getDownloadId())+"=="+totalBytes+"==="+FileDownloadTasksManager.getImpl().getTotal(task.getDownloadId()));
        Long fileId = FileDownloadTasksManager.getImpl().getTaskHashMap().get(task.getId());
        if (fileId == null) {
            return;
        }
        updateDownloadStatus(fileId.intValue(),2,task);
        if (downloadResult != null) {
            downloadResult.pause(task, fileId.intValue());
            final DownloadHolder holder = FileDownloadTasksManager.getImpl().queryViewHolder(task);
            if (holder != null)
                holder.updateNotDownloaded(soFarBytes,totalBytes);
        }
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        super.error(task, e);
        FileManagerLogger.e(TAG, "error = " + e.getMessage());
        Long fileId = FileDownloadTasksManager.getImpl().getTaskHashMap().get(task.getId());
        if (fileId == null) {
            return;
        }
        // The task and its mapping are removed before the status write and the callback, so any
        // later callback for this task id is skipped.
        FileDownloadTasksManager.getImpl().removeTaskForViewHolder(task.getId());
        FileDownloadTasksManager.getImpl().getTaskHashMap().remove(task.getId());
        updateDownloadStatus(fileId.intValue(),3,task);
        if (downloadResult != null) {
            downloadResult.error(task, fileId.intValue());
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        super.completed(task);
        FileManagerLogger.e(TAG, "completed");
        Long fileId = FileDownloadTasksManager.getImpl().getTaskHashMap().get(task.getId());
        if (fileId == null) {
            return;
        }
        // Does the same cleanup as on error; status 0 also stamps the download time in
        // updateDownloadStatus.
        FileDownloadTasksManager.getImpl().getTaskHashMap().remove(task.getId());
        FileDownloadTasksManager.getImpl().removeTaskForViewHolder(task.getId());
        updateDownloadStatus(fileId.intValue(),0,task);
        if (downloadResult != null) {
            downloadResult.completed(task, fileId.intValue());
        }
    }

    /**
     * Runs on the thread pool, so the write lands after this callback returns. A missing row is
     * skipped, and the task path is saved with every status. The stored long file id reaches here
     * as an int through intValue, which keeps only its low 32 bits.
     */
    private void updateDownloadStatus(int fileId,int downloadStatus,BaseDownloadTask task){
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileTable fileBean = FileDaoManager.getInstance().getFileBean(fileId);
                if(fileBean != null){
                    fileBean.setDownStatus(downloadStatus);
                    fileBean.setFilePath(task.getPath());
                    if(downloadStatus == 0) {
                        fileBean.setDownTime(System.currentTimeMillis());
                    }
                    FileDaoManager.getInstance().update(fileBean);
                }
            }
        });

    }
}
