/*
 * Binds FolderBean entries as rows that mix folders and files. The label joins name and format,
 * type 1 gets a fixed folder icon, and other types load their format icon through AccessWebImage,
 * with a default file-type image on error. The collection tag is shown or hidden from the
 * isCollect flag on each bind.
 */
package com.dalverix.filemanager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverix.filemanager.R;
import com.dalverix.filemanager.entity.FolderBean;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.webimage.AccessWebImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class FileListNewAdapter extends BaseAdapter<FolderBean> {

    @Override
    protected void onBind(ViewHolder holder, int position) {
        final FolderBean item = getData().get(position);
        ImageView img_errorPic = holder.findView(R.id.img_errorPic, ImageView.class);
        ImageView img_collectionTag = holder.findView(R.id.img_collectionTag, ImageView.class);
        TextView tv_fileName = holder.findView(R.id.tv_fileName, TextView.class);

        String fileName = item.getName();
        String fileFormat = item.getFormat();
        // The format is appended whenever it is not empty, with no check for an existing dot: name
        // "notes" and format "txt" give "notes.txt".
        if (EmptyUtil.isNotEmpty(fileFormat)) {
            fileName += "." + fileFormat;
        }
        tv_fileName.setText(fileName);
        // Clearing any pending Glide request keeps a load started for a previous file item from
        // replacing the folder icon on this recycled view.
        if (item.getType() == 1) {
            Glide.with(img_errorPic).clear(img_errorPic);
            img_errorPic.setImageResource(R.drawable.module_filemanager_folder_default);
        } else {
            AccessWebImage.with(holder.itemView.getContext()).apply(new RequestOptions().error(R.drawable.module_filemanager_filetype_default)).load(item.getFileFormatIcon()).into(img_errorPic);
        }
        if (item.isIsCollect()) {
            img_collectionTag.setVisibility(View.VISIBLE);
        } else {
            img_collectionTag.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_filemanager_item_file_new, parent, false);
        return new FileListViewHolder(view);
    }

    /**
     * Adds nothing to ViewHolder; onCreateViewHolder returns it for every view type.
     */
    static class FileListViewHolder extends ViewHolder {

        FileListViewHolder(View itemView) {
            super(itemView);

        }
    }
}
