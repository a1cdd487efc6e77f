/*
 * Binds FolderBean entries into folder rows that show only a name and an icon resource, using one
 * cloud-folder layout for every view type.
 */
package com.dalverix.filemanager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverix.filemanager.R;
import com.dalverix.filemanager.entity.FolderBean;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

public class FolderManagerAdapter extends BaseAdapter<FolderBean> {

    @Override
    protected void onBind(ViewHolder holder, int position) {
        final FolderBean item = getData().get(position);
        TextView tv_fileName = holder.findView(R.id.tv_fileName, TextView.class);
        tv_fileName.setText(item.getName());
        ImageView img_errorPic = holder.findView(R.id.img_errorPic, ImageView.class);
        // A resource id of 0, which Android never assigns to a resource, means none was set, so
        // the default folder drawable is shown; any other value is used as the drawable id.
        img_errorPic.setImageResource(item.getResource() == 0 ? R.drawable.module_filemanager_folder_default : item.getResource());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewCloudGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_filemanager_itemview_folder_cloud, parent, false);
        return new CloudFolderViewHolder(viewCloudGroup);
    }

    /**
     * Adds nothing to ViewHolder; every row is created with it.
     */
    static class CloudFolderViewHolder extends ViewHolder {

        CloudFolderViewHolder(View itemView) {
            super(itemView);

        }
    }
}
