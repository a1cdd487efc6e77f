/*
 * Shows a download transfer list whose rows come from one flat list, mTotalDta, which holds group
 * title rows, failed downloads and active downloads, told apart by each FileTable's downStatus.
 * The error and downloading lists are kept alongside it so the titles can show their counts.
 * FileTransmissionDtaManager edits all three lists together when a download completes or fails.
 * Each downloading row is registered with FileDownloadTasksManager under an id derived from its
 * URL and path and bound to its holder there. Delete and action clicks are throttled and reported
 * to an IAdapterCallBack with the row's type.
 */
package com.dalverix.filemanager.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalverix.filemanager.R;
import com.dalverix.filemanager.interfaces.IAdapterCallBack;
import com.dalverix.filemanager.manager.FileDownloadTasksManager;
import com.dalverix.filemanager.manager.FileTransmissionDtaManager;
import com.dalverix.filemanager.ui.viewholder.DownloadHolder;
import com.dalverix.filemanager.ui.viewholder.ErrorViewHolder;
import com.dalverix.filemanager.ui.viewholder.TitleViewHolder;
import com.dalverix.library.filemanager.db.table.FileTable;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FileTransmissionAdapter extends BaseAdapter<FileTable> {

    /**
     * Synchronized wrappers around the lists given to the constructor; they are views of those
     * lists, so the caller and this adapter see the same contents.
     */
    private List<FileTable> mErrorList, mDownloadList, mTotalDta;

    public FileTransmissionAdapter(List<FileTable> errorList, List<FileTable> downloadList, List<FileTable> totalDta) {
        this.mErrorList = Collections.synchronizedList(errorList);
        this.mDownloadList = Collections.synchronizedList(downloadList);
        this.mTotalDta = Collections.synchronizedList(totalDta);
    }

    /**
     * View types; T_ERROR and T_DOWNLOADING are also passed to the callback to say which kind of
     * row a click came from.
     */
    public static final int T_GROUP = 1;
    public static final int T_ERROR = 2;
    public static final int T_DOWNLOADING = 3;
    /**
     * Must be set before any delete or action click arrives, since the click handlers call it
     * without a null check.
     */
    private IAdapterCallBack adapterCallBack;


    public void setAdapterCallBack(IAdapterCallBack callBack) {
        this.adapterCallBack = callBack;
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        // -1 means the holder is no longer tied to an adapter row, so there is no entry to bind.
        if (holder.getAdapterPosition() == -1) return;
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // A title row reads its own entry's itemType to choose the label, then shows the
            // current size of the matching list, e.g. three failed entries give "下载失败(3)".
            FileTable fileBean = mTotalDta.get(titleViewHolder.getAdapterPosition());
            int itemType = fileBean.getItemType();
            if (itemType == T_ERROR) {
                titleViewHolder.tv_titleName.setText("下载失败(" + mErrorList.size() + ")");
            } else if (itemType == T_DOWNLOADING) {
                titleViewHolder.tv_titleName.setText("正在下载(" + mDownloadList.size() + ")");
            }
        } else if (holder instanceof ErrorViewHolder) {
            final ErrorViewHolder errorViewHolder = (ErrorViewHolder) holder;
            final FileTable fileBean = mTotalDta.get(errorViewHolder.getAdapterPosition());
            errorViewHolder.tv_fileName.setText(fileBean.getFileName());
            if (TextUtils.isEmpty(fileBean.getFileFormatIcon())) {
                Glide.with(errorViewHolder.img_errorPic).clear(errorViewHolder.img_errorPic);
                errorViewHolder.img_errorPic.setImageResource(R.drawable.module_filemanager_icon_default_file_cover);
            } else {
                Glide.with(errorViewHolder.img_errorPic).load(fileBean.getFileFormatIcon()).into(errorViewHolder.img_errorPic);
            }
            // Subscribing again on each bind sets a fresh click listener on the view, so the
            // handler acts on the item now bound rather than the one bound before recycling.
            throttle(errorViewHolder.frame_item_del, new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    adapterCallBack.deleteRecord(errorViewHolder, fileBean, T_ERROR);
                }
            });
            throttle(errorViewHolder.img_errorDownload, new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    adapterCallBack.clickRecord(errorViewHolder.img_errorDownload, fileBean, T_ERROR);
                }
            });
        } else if (holder instanceof DownloadHolder) {
            final DownloadHolder downloadHolder = (DownloadHolder) holder;
            final FileTable downloadFileBean = mTotalDta.get(downloadHolder.getAdapterPosition());
            downloadHolder.tv_fileName.setText(downloadFileBean.getFileName());
            if (TextUtils.isEmpty(downloadFileBean.getFileFormatIcon())) {
                Glide.with(downloadHolder.img_downloadingPic).clear(downloadHolder.img_downloadingPic);
                downloadHolder.img_downloadingPic.setImageResource(R.drawable.module_filemanager_icon_default_file_cover);
            } else {
                Glide.with(downloadHolder.img_downloadingPic.getContext()).load(downloadFileBean.getFileFormatIcon()).into(downloadHolder.img_downloadingPic);
            }

            // The id comes from URL and path together, so the same URL saved to two paths gives
            // two ids; the holder and its progress view's tag both point back to this row's
            // holder.
            final int downloadId = FileDownloadUtils.generateId(downloadFileBean.getFileUrl(), downloadFileBean.getFilePath());
            downloadHolder.setDownloadId(downloadId);
            downloadHolder.circle_progress.setTag(downloadHolder);

            // Records which FileTable row this download id belongs to, then binds the task to this
            // holder.
            FileDownloadTasksManager.getImpl().addTaskBindFileId(downloadId, downloadFileBean.getFileId());

            FileDownloadTasksManager.getImpl().bindTaskToViewHolder(downloadId, downloadHolder);

            int downStatus = downloadFileBean.getDownStatus();
            float fileDownPro = downloadFileBean.getFileDownPro();
            // Restores the progress view from the stored status. For status 1 and 2, a saved
            // fileDownPro above zero is shown directly, truncated to an int (42.7 shows 42);
            // otherwise the so-far and total values come from the task manager. Other statuses,
            // including 0, get no status-specific setup here.
            switch (downStatus) {
                case -2:
                    downloadHolder.updateDownloading(0L, 0L);
                    break;
                case 1:
                    downloadHolder.circle_progress.setStatue(2);
                    if (fileDownPro > 0) {
                        downloadHolder.circle_progress.setProgress((int) fileDownPro);
                    } else {
                        // With no saved progress, a status-1 row switches to state 1 only when the
                        // task manager reports -2 or 0 for this id and path; any other reported
                        // status leaves state 2.
                        int status = FileDownloadTasksManager.getImpl().getStatus(downloadId, downloadFileBean.getFilePath());
                        if (status == -2 || status == 0) {
                            downloadHolder.circle_progress.setStatue(1);
                            downloadHolder.updateNotDownloaded(FileDownloadTasksManager.getImpl().getSoFar(downloadId), FileDownloadTasksManager.getImpl().getTotal(downloadId));
                        }
                    }
                    break;
                case 2:
                    downloadHolder.circle_progress.setStatue(1);
                    if (fileDownPro > 0) {
                        downloadHolder.circle_progress.setProgress((int) fileDownPro);
                    } else {
                        downloadHolder.updateNotDownloaded(FileDownloadTasksManager.getImpl().getSoFar(downloadId), FileDownloadTasksManager.getImpl().getTotal(downloadId));
                    }
                    break;
            }
            throttle(downloadHolder.frame_item_del, new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    adapterCallBack.deleteRecord(downloadHolder, downloadFileBean, T_DOWNLOADING);
                }
            });
            throttle(downloadHolder.circle_progress, new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    adapterCallBack.clickRecord(downloadHolder.circle_progress, downloadFileBean, T_DOWNLOADING);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the three constants falls back to a downloading row.
        switch (viewType) {
            case T_ERROR:
                View errorView = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_filemanager_itemview_download_error, parent, false);
                return new ErrorViewHolder(errorView);
            case T_DOWNLOADING:
                View downloadView = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_filemanager_itemview_downloading, parent, false);
                return new DownloadHolder(downloadView);
            case T_GROUP:
                View groupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_filemanager_itemview_download_title, parent, false);
                return new TitleViewHolder(groupView);
        }
        View otherView = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_filemanager_itemview_downloading, parent, false);
        return new DownloadHolder(otherView);
    }

    @Override
    public int getItemViewType(int position) {
        FileTable fileTable = mTotalDta.get(position);
        // downStatus 3 marks a failed row, -3 a title row, and -2, 0, 1 and 2 an active row; any
        // other value falls through to BaseAdapter's type.
        if (fileTable.getDownStatus() == 3) {
            return T_ERROR;
        } else if (fileTable.getDownStatus() == -2 || fileTable.getDownStatus() == 2 || fileTable.getDownStatus() == 0 || fileTable.getDownStatus() == 1) {
            return T_DOWNLOADING;
        } else if (fileTable.getDownStatus() == -3) {
            return T_GROUP;
        }
        return super.getItemViewType(position);
    }


    /**
     * @return 根据 position 查询 table bean
     */
    public FileTable getFileBean(int position) {
        // Returns null instead of throwing when the list is null, the entry is null or the index
        // is out of range.
        try {
            if (null != mTotalDta && null != mTotalDta.get(position)) {
                return mTotalDta.get(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * @param fileId table id
     * @return 根据 table id查找 或者 null
     */
    public FileTable getFileBeanByFileId(int fileId) {
        // Linear scan that returns the first row with this fileId, title rows included, or null
        // when none matches.
        try {
            if (null != mTotalDta && !mTotalDta.isEmpty()) {
                for (FileTable fileBean : mTotalDta) {
                    if (fileBean.getFileId() == fileId) {
                        return fileBean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除下载完成的 并更新状态
     *
     * @param fileTable 下载完成的table bean
     */
    public void removeDataAndNotify(FileTable fileTable) {
        // The manager updates all three lists and is handed this adapter to notify; if the total
        // list is empty afterwards, the callback's downloadComplete is called.
        FileTransmissionDtaManager.getInstance().downloadCompleteDelete(mErrorList, mTotalDta, mDownloadList, this, fileTable);
        if (mTotalDta.size() == 0) {
            adapterCallBack.downloadComplete();
        }
    }

    public void insertError(FileTable fileTable) {
        // Hands the failed row and all three lists to the manager, together with this adapter.
        FileTransmissionDtaManager.getInstance().downloadInsertError(mErrorList, mTotalDta, mDownloadList, this, fileTable);
    }


    private void throttle(View view, Consumer<Object> consumer) {
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // triggers the callback once.
        RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe(consumer);
    }
}
