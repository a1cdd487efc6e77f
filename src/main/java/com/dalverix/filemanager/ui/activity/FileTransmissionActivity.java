/*
 * Shows file transfers as a list of failed and in-progress records, and drives their downloads
 * from this screen. The presenter fills three shared lists through obtainOriginDta, and the same
 * list objects back the adapter. A queue set is built from those records and started once, after
 * the first layout of the list and a granted storage permission. Download events arrive from the
 * shared FileSampleListener singleton and are matched to rows by file id. This screen is
 * registered as that singleton's receiver in initView and unregistered in onDestroy.
 */
package com.dalverix.filemanager.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.filemanager.R;
import com.dalverix.filemanager.adapter.FileTransmissionAdapter;
import com.dalverix.filemanager.interfaces.IAdapterCallBack;
import com.dalverix.filemanager.manager.FileDownloadTasksManager;
import com.dalverix.filemanager.manager.FileSampleListener;
import com.dalverix.filemanager.manager.FileTransmissionDtaManager;
import com.dalverix.filemanager.mvp.p.FileDownloadPresenter;
import com.dalverix.filemanager.mvp.v.FileDownloadView;
import com.dalverix.filemanager.ui.viewholder.DownloadHolder;
import com.dalverix.filemanager.utils.NetworkUtil;
import com.dalverix.filemanager.widgets.CircleProgressBar;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.filemanager.db.table.FileTable;
import com.dalverix.library.filemanager.manager.FileDownloadManager;
import com.dalverix.library.filemanager.permission.PermissionApplyCallBack;
import com.dalverix.library.filemanager.permission.PermissionManager;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.alibaba.android.arouter.launcher.ARouter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 ：文件传输
 */
public class FileTransmissionActivity extends BaseBuriedPointLinkActivity<FileDownloadPresenter> implements IAdapterCallBack, FileSampleListener.IDownloadResult, FileDownloadView, View.OnClickListener {
    /**
     * Empty-state panel; displayEmpty shows it only when mTotalData exists and is empty.
     */
    private LinearLayout ll_downloadEmpty;
    private RecyclerView recycleView_transmission;
    private FileTransmissionAdapter fileDownloadAdapter;
    //下载错误的数据
    private List<FileTable> mErrorList = new ArrayList<>();
    //正在下载的数据
    private List<FileTable> mDownloadList = new ArrayList<>();
    /**
     * Every record the adapter shows. The three lists are handed to the adapter at construction,
     * so they are filled in place with addAll rather than replaced.
     */
    private List<FileTable> mTotalData = new ArrayList<>();
    /**
     * Built in obtainOriginDta only when records exist. It stays null otherwise, which
     * requestSuccess checks before starting it.
     */
    private FileDownloadQueueSet fileDownloadQueueSet;
    private PermissionManager permissionManager;
    /**
     * Becomes true only after permission is granted and the queue has been started.
     */
    private boolean hasDraw;
    private TextView tv_look_downloaded;

    @Override
    public void initView() {
        //注册监听
        FileSampleListener.getInstance().setDownloadResult(this);
        // The empty panel's button is looked up inside the panel, so the panel must be inflated
        // from the layout first.
        ll_downloadEmpty = (LinearLayout) findViewById(R.id.ll_downloadEmpty);
        tv_look_downloaded = (TextView) ll_downloadEmpty.findViewById(R.id.tv_look_downloaded);
        tv_look_downloaded.setOnClickListener(this);
        recycleView_transmission = (RecyclerView) findViewById(R.id.recycleView_transmission);
        recycleView_transmission.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleView_transmission.setLayoutManager(linearLayoutManager);
        // The adapter shares the error, downloading and total lists with this activity.
        fileDownloadAdapter = new FileTransmissionAdapter(mErrorList, mDownloadList, mTotalData);
        fileDownloadAdapter.setAdapterCallBack(this);
        recycleView_transmission.setAdapter(fileDownloadAdapter);
        // Being offline only triggers a toast; setup still continues.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.module_filemanager_network_error));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created before runQueueTasks, whose layout callback uses it.
        permissionManager = new PermissionManager(this);
        //构建下载数据
        getPresenter().buildDownloadDta();
        //开启队列任务
        runQueueTasks();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_filemanager_activity_file_transmission;
    }

    @Override
    public FileDownloadPresenter initPresenter() {
        return new FileDownloadPresenter(this);
    }

    /**
     * Relies on initView having set recycleView_transmission. The queue start is deferred to the
     * first global layout of the list, then gated behind the storage permission check.
     */
    private void runQueueTasks() {
        recycleView_transmission.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //确保只被执行一次
                if (!hasDraw) {
                    permissionManager.storagePermissionIntercept(new PermissionApplyCallBack() {
                        @Override
                        public void requestSuccess() {
                            if (fileDownloadQueueSet != null) {
                                fileDownloadQueueSet.start();
                            }
                            hasDraw = true;
                        }
                    });

                }
                // The listener removes itself after its first call, whatever the permission
                // outcome. The permission request is therefore made at most once per registration.
                recycleView_transmission.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void deleteRecord(ViewHolder viewHolder, FileTable fileUrl, int whichHolder) {
        // Holder type 2 is a failed row and type 3 is a downloading row.
        if (whichHolder == 2) {
            //删除下载失败的数据
            FileTransmissionDtaManager.getInstance().deleteErrorAndNotifyDB(mErrorList, mTotalData, fileDownloadAdapter, fileUrl);
            displayEmpty();
        }
        if (whichHolder == 3) {
            //删除正在下载的数据
            DownloadHolder downloadHolder = (DownloadHolder) viewHolder;
            // The task and its file are cleared first. The record leaves the lists only if clear
            // reports success, so a failed clear leaves the row in place.
            boolean cleared = FileDownloader.getImpl().clear(downloadHolder.downloadId, fileUrl.getFilePath());
            if (cleared) {
                FileTransmissionDtaManager.getInstance().deleteDownloadingBean(mErrorList, mTotalData, mDownloadList, fileDownloadAdapter, fileUrl);
                displayEmpty();
            }
        }
    }

    @Override
    public void clickRecord(View view, FileTable fileUrl, int whichHolder) {
        if (whichHolder == 2) {
            //继续尝试下载
            if (fileUrl != null) {
                // Retrying builds a fresh task and registers it in the tasks manager. Binding the
                // new task id to the file id lets the listener callbacks find this record. The
                // record is then moved into the downloading list before the download executes.
                BaseDownloadTask task = FileDownloadManager.getManager().obtainDownloadTask(fileUrl.getFileUrl(), fileUrl.getFilePath());
                task.setListener(FileSampleListener.getInstance());
                FileDownloadTasksManager.getImpl().addTaskForViewHolder(task);//保存到map集合
                FileDownloadTasksManager.getImpl().addTaskBindFileId(task.getId(), fileUrl.getFileId());
                FileTransmissionDtaManager.getInstance().errorInsertDownload(mErrorList, mTotalData, mDownloadList, fileDownloadAdapter, fileUrl);
                FileDownloadManager.getManager().executeDownload(this, task);
            }
        }

        if (whichHolder == 3) {
            // The tapped view is a CircleProgressBar whose tag holds its DownloadHolder. An
            // untagged view is ignored.
            if (view.getTag() == null) {
                return;
            }
            DownloadHolder downloadHolder = (DownloadHolder) view.getTag();
            CircleProgressBar holder = (CircleProgressBar) view;
            // Bar status 0 or 1 starts a download: the bar goes to 2 and the record to downStatus
            // 1. Bar status 2 pauses: the bar goes to 1 and the record to downStatus 2. For
            // example, tapping a bar at 1 starts it and shows 2, and tapping again pauses it and
            // shows 1.
            switch (holder.getStatue()) {
                case 0:
                case 1:
                    holder.setStatue(2);
                    fileUrl.setDownStatus(1);
                    //开始下载
                    BaseDownloadTask downloadTask = FileDownloadManager.getManager().obtainDownloadTask(fileUrl.getFileUrl(), fileUrl.getFilePath());
                    downloadTask.setListener(FileSampleListener.getInstance());
                    FileDownloadTasksManager.getImpl().addTaskForViewHolder(downloadTask);//保存到map集合
                    FileDownloadTasksManager.getImpl().addTaskBindFileId(downloadTask.getId(), fileUrl.getFileId());
                    FileDownloadTasksManager.getImpl().bindTaskToViewHolder(downloadHolder.downloadId, downloadHolder);
                    FileDownloadManager.getManager().executeDownload(this, downloadTask);
                    break;

                case 2:
                    holder.setStatue(1);
                    fileUrl.setDownStatus(2);
                    FileDownloader.getImpl().pause(downloadHolder.downloadId);
                    break;
            }
        }
    }

    @Override
    public void downloadComplete() {
        // Shows the empty view once downloads are done and no records remain.
        displayEmpty();
    }

    //    等待
    @Override
    public void pending(BaseDownloadTask task, int fileBeanId) {
        //根据fileId去修改下载item的状态
        FileTable fileDownload = fileDownloadAdapter.getFileBeanByFileId(fileBeanId);
        // A null lookup means no row holds that file id, for example after removal, so the event
        // is dropped.
        if (fileDownload == null) return;
        fileDownload.setDownStatus(1);
    }

    //下载进度
    @Override
    public void progress(BaseDownloadTask task, int fileBeanId, float progress) {
        FileTable fileDownload = fileDownloadAdapter.getFileBeanByFileId(fileBeanId);
        if (fileDownload == null) return;
        // The status is reasserted on each progress event, together with the new progress value.
        fileDownload.setDownStatus(1);
        fileDownload.setFileDownPro(progress);
    }

    @Override
    public void completed(BaseDownloadTask task, int fileBeanId) {
        //移除当前数据
        FileTable fileDownload = fileDownloadAdapter.getFileBeanByFileId(fileBeanId);
        if (fileDownload == null) return;
        // A finished download drops its record through the adapter, which also notifies the list.
        fileDownloadAdapter.removeDataAndNotify(fileDownload);
    }

    @Override
    public void error(BaseDownloadTask task, int fileBeanId) {
        FileTable fileDownload = fileDownloadAdapter.getFileBeanByFileId(fileBeanId);
        if (fileDownload == null) return;
        // The record is passed to the adapter's insertError on failure.
        fileDownloadAdapter.insertError(fileDownload);
    }

    @Override
    public void pause(BaseDownloadTask task, int fileBeanId) {
        FileTable fileDownload = fileDownloadAdapter.getFileBeanByFileId(fileBeanId);
        if (fileDownload == null) return;
        // Status 2 matches the value clickRecord sets when pausing.
        fileDownload.setDownStatus(2);
    }

    @Override
    public void obtainOriginDta(List<FileTable> errorList, List<FileTable> downloadList, List<FileTable> totalList) {
        // Null lists are skipped. Each call appends to the current contents.
        if (errorList != null) {
            mErrorList.addAll(errorList);
        }
        if (downloadList != null) {
            mDownloadList.addAll(downloadList);
        }
        if (totalList != null) {
            mTotalData.addAll(totalList);
        }
        // The empty panel is updated before the non-empty branch, so it also reflects an empty
        // result.
        displayEmpty();
        if (mTotalData != null && !mTotalData.isEmpty()) {
            //构建队列
            fileDownloadQueueSet = getPresenter().autoTriggerTaskSet(getPresenter().queryNotErrorAndPause(mTotalData));
            //填充数据
            fileDownloadAdapter.setData(mTotalData);
        }
    }

    private void displayEmpty() {
        // Once onDestroy nulls mTotalData, this branch is not taken and the panel is hidden.
        if (mTotalData != null && mTotalData.isEmpty()) {
            ll_downloadEmpty.setVisibility(View.VISIBLE);
        } else {
            ll_downloadEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the singleton before the lists are nulled, so no further download
        // events reach this screen.
        FileSampleListener.getInstance().setDownloadResult(null);
        mErrorList = null;
        mTotalData = null;
        mDownloadList = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_look_downloaded) {
            //两个界面都打开一个就行了
            Activity activity = UIStackHelper.getInstance().obtainActivityByClass(FileActivity.class);
            // If a FileActivity already on the stack was opened with folderId -998, finishing
            // returns to it instead of opening a second one. A null lookup fails instanceof and
            // takes the route instead.
            if (activity instanceof FileActivity && ((FileActivity) activity).getFolderId() == -998) {
                finish();
            } else {
                ARouter.getInstance().build("/fileManager/fileList")
                        .withString("title", getString(R.string.module_filemanager_my_download))
                        .withInt("folderId", -998)
                        .navigation();
            }
        }
    }
}
