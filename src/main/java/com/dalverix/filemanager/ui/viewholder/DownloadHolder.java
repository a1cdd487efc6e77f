/*
 * View holder for a download row: the constructor binds the delete frame, the circular progress
 * bar, the file name text and the picture from the row layout, and the two update methods turn
 * byte counts into a percentage for the progress bar, passing a status code along with it.
 */
package com.dalverix.filemanager.ui.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverix.filemanager.R;
import com.dalverix.filemanager.widgets.CircleProgressBar;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

public class DownloadHolder extends ViewHolder {

    public FrameLayout frame_item_del;
    public CircleProgressBar circle_progress;
    public TextView tv_fileName;


    public ImageView img_downloadingPic;

    //download id
    public int downloadId;

    public DownloadHolder(View view) {
        super(view);
        frame_item_del = findView(R.id.frame_item_del);
        circle_progress = findView(R.id.circle_progress);
        tv_fileName = findView(R.id.tv_fileName);
        img_downloadingPic = findView(R.id.img_downloadingPic);
    }

    public void setDownloadId(int id) {
        downloadId = id;
    }

    public void updateNotDownloaded(long current, long total) {
        if(current > 0 && total > 0){
            // The percentage is current over total as a float times 100, truncated, so 250 of 1000
            // gives 25; a zero or negative count shows 0. This method differs from
            // updateDownloading only by passing status 1 instead of 2.
            int pro = (int)(((float)current)/((float)total) * 100);
            circle_progress.setProgress(pro);
        }else {
            circle_progress.setProgress(0);
        }
        circle_progress.setStatue(1);
    }

    public void updateDownloading(long current, long total) {
        if(current > 0 && total > 0){
            int pro = (int)(((float)current)/((float)total) * 100);
            circle_progress.setProgress(pro);
        }else {
            circle_progress.setProgress(0);
        }
        circle_progress.setStatue(2);

    }

}
