/*
 * Binds FileEntity items into file rows that show a name, a cover image, a collection tag and a
 * checked mark. Clicks on the status frame and on the name go to an optional ICheckCallBack, along
 * with the row's current adapter position. The status click also passes the status and checked
 * views, so the callback can change them directly. Otherwise the checked mark follows each item's
 * isCheck flag only when the row is bound.
 */
package com.dalverix.filemanager.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverix.filemanager.R;
import com.dalverix.filemanager.entity.FileEntity;
import com.dalverix.filemanager.interfaces.ICheckCallBack;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.bumptech.glide.Glide;

public class FileListAdapter extends BaseAdapter<FileEntity> {

    /**
     * Null until setCheckCallBack is called; while null, row clicks do nothing.
     */
    private ICheckCallBack checkCallBack;

    public void setCheckCallBack(ICheckCallBack checkCallBack) {
        this.checkCallBack = checkCallBack;
    }

    @Override
    protected void onBind(final ViewHolder holder, int position) {
        final FileEntity item = data.get(position);
        FrameLayout frame_status = (FrameLayout) holder.findView(R.id.frame_status);
        TextView tv_file_name = (TextView) holder.findView(R.id.tv_file_name);
        final ImageView iv_file_status = (ImageView) holder.findView(R.id.iv_file_status);
        final View iv_file_checked = holder.findView(R.id.iv_file_checked);
        ImageView iv_file_cover = (ImageView) holder.findView(R.id.iv_file_cover);
        ImageView img_collectionTag = (ImageView) holder.findView(R.id.img_collectionTag);
        // Listeners are replaced on every bind and read getAdapterPosition() at click time rather
        // than the bound position, so they stay correct after items move; RecyclerView reports -1
        // for a row being removed.
        frame_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkCallBack != null) {
                    checkCallBack.onCheckBoxClick(iv_file_status, iv_file_checked, holder.getAdapterPosition());
                }
            }
        });
        tv_file_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkCallBack != null) {
                    checkCallBack.onLabelClick(v, holder.getAdapterPosition());
                }
            }
        });
        // A name without a dot gets the format appended: "report" with format "pdf" shows
        // "report.pdf", while "v1.2" keeps its text unchanged.
        String fileName = item.fileName;
        if (!fileName.contains(".")) {
            fileName += ("." + item.fileFormat);
        }
        if (item.isCollect) {
            img_collectionTag.setVisibility(View.VISIBLE);
        } else {
            img_collectionTag.setVisibility(View.GONE);
        }
        tv_file_name.setText(fileName);
        // Clearing the Glide request first stops an earlier load on this recycled view from later
        // replacing the default cover.
        if (TextUtils.isEmpty(item.fileFormatIcon)) {
            Glide.with(iv_file_cover).clear(iv_file_cover);
            iv_file_cover.setImageResource(R.drawable.module_filemanager_icon_default_file_cover);
        } else {
            Glide.with(iv_file_cover).asDrawable().load(item.fileFormatIcon).into(iv_file_cover);
        }
        // Both branches set visibility because a recycled row keeps the state of the item bound
        // before it.
        if (item.isCheck) {
            iv_file_checked.setVisibility(View.VISIBLE);
        } else {
            iv_file_checked.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.module_filemanager_item_file, parent, false);
        return new ViewHolder(view);
    }
}
