/*
 * Singleton registry for downloads. It keeps each download task by task id and maps task ids to
 * file ids, which FileSampleListener reads to turn library callbacks back into file ids. A task
 * can be bound to a view holder through its tag, and status and byte counts come straight from
 * FileDownloader.
 */
package com.dalverix.filemanager.manager;

import android.util.SparseArray;

import com.dalverix.filemanager.ui.viewholder.DownloadHolder;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.util.HashMap;
import java.util.Map;

public class FileDownloadTasksManager {

    private static final class HolderClass {
        private static final FileDownloadTasksManager INSTANCE =
                new FileDownloadTasksManager();
    }

    public static FileDownloadTasksManager getImpl() {
        return HolderClass.INSTANCE;
    }

    /**
     * Both collections are static, so every caller shares them, independent of the lazily built
     * instance.
     */
    private static SparseArray<BaseDownloadTask> taskSparseArray = new SparseArray<>();
    private static Map<Integer,Long> taskHashMap = new HashMap<>();
    private FileDownloadTasksManager(){}

    public void addTaskForViewHolder(final BaseDownloadTask task) {
        taskSparseArray.put(task.getId(), task);
    }

    public Map<Integer, Long> getTaskHashMap(){
        return taskHashMap;
    }

    public  void addTaskBindFileId(int taskId, long fileId){
        taskHashMap.put(taskId,fileId);
    }

    public void removeTaskForViewHolder(final int id) {
        taskSparseArray.remove(id);
    }

    public void bindTaskToViewHolder(final int id, final DownloadHolder holder) {
        final BaseDownloadTask task = taskSparseArray.get(id);
        if (task == null) {
            return;
        }
        task.setTag(holder);
    }

    /**
     * Clears only the task array; task-to-file mappings stay until the listener removes them on
     * error or completion.
     */
    public void releaseTask() {
        taskSparseArray.clear();
    }

    public void onDestroy() {
        releaseTask();
    }
    /**
     * Returns null when the tag is empty or the holder now carries another download id, so
     * progress is not drawn on a row that has been rebound to a different task.
     */
    public DownloadHolder queryViewHolder(final BaseDownloadTask task) {
        final DownloadHolder holder = (DownloadHolder) task.getTag();
        if (holder == null || holder.downloadId != task.getId()) {
            return null;
        }
        return holder;
    }
    public int getStatus(int id, String path) {
        return FileDownloader.getImpl().getStatus(id, path);
    }

    public long getTotal(int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    public long getSoFar(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }
    public boolean isDownloaded(int status) {
        return status == FileDownloadStatus.completed;
    }
}
