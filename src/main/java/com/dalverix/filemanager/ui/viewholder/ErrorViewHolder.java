/*
 * View holder for a row in an error state; its constructor binds the delete frame, the error icon,
 * the file name text and the picture from the row layout into public fields that an adapter sets
 * directly.
 */
package com.dalverix.filemanager.ui.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverix.filemanager.R;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

public class ErrorViewHolder extends ViewHolder {

    public FrameLayout frame_item_del;
    public ImageView img_errorDownload;
    public TextView tv_fileName;
    public ImageView img_errorPic;

    public ErrorViewHolder(View view) {
        super(view);
        frame_item_del = findView(R.id.frame_item_del);
        img_errorDownload = findView(R.id.img_errorDownload);
        tv_fileName = findView(R.id.tv_fileName);
        img_errorPic = findView(R.id.img_errorPic);
    }

}
