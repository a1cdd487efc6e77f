/*
 * Shows up to nine picked image URLs in a grid, followed by one add cell while fewer than nine are
 * present. Each created cell sends its clicks and long clicks to the adapter itself. The adapter
 * reads back the position that binding stored in the cell's tag and forwards it to whichever
 * listeners were set, together with the shared URL list and the cell's image view. The list is
 * held by reference, so changes the caller makes to it appear after the next notify.
 */
package com.bravolin.material.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.material.R;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;

import java.util.List;

public class PublishGridAdapter extends RecyclerView.Adapter<PublishGridAdapter.ViewHolder>
    implements View.OnClickListener, View.OnLongClickListener {

  /**
   * Cap on image cells; once the list reaches this count the add cell is dropped.
   */
  private static final int MAX_IMG_VALUE = 9;
  private Context context;
  private List<String> list;
  private String mShortcutkey;

  public PublishGridAdapter(Context context, List<String> list) {
    this.context = context;
    this.list = list;
  }

  /**
   * Empties the shared list in place and redraws; when EmptyUtil reports the list has no content,
   * no notify is issued.
   */
  public void clear() {
    if (EmptyUtil.isNotEmpty(list)) {
      list.clear();
      notifyDataSetChanged();
    }
  }

  @Override
  public PublishGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.module_material_item_publish, parent, false);
    PublishGridAdapter.ViewHolder holder = new PublishGridAdapter.ViewHolder(view);
    // 将创建的View注册点击事件
    view.setOnClickListener(this);
    view.setOnLongClickListener(this);
    return holder;
  }

  @Override
  public void onBindViewHolder(PublishGridAdapter.ViewHolder holder, int position) {
    // The tag carries the position that onClick and onLongClick cast back to int.
    holder.itemView.setTag(position);
    // The only position past the last URL is the trailing add cell, which shows the add drawable
    // instead of a loaded image.
    if (position < list.size()) {
      String url = list.get(position);
      AccessWebImage.with(context)
          .load(url)
          .imageSuffix(ImageSuffix.suffixTypeWebp(90))
          .into(holder.iv_publish_item);
    } else {
      holder.iv_publish_item.setImageResource(R.drawable.home_publish_item_add);
    }
  }

  @Override
  public int getItemCount() {
    // For example, 3 URLs give 4 cells (indexes 0 to 2 are images and 3 is the add cell), while 9
    // URLs give 9 cells and no add cell.
    if (list.size() < MAX_IMG_VALUE) {
      return list.size() + 1;
    }
    return list.size();
  }

  @Override
  public void onClick(View v) {
    if (mOnItemClickListener != null) {
      // Wraps the clicked view in a fresh holder only to look up its image view; for the add cell
      // the reported position equals list.size().
      PublishGridAdapter.ViewHolder holder = new PublishGridAdapter.ViewHolder(v);
      mOnItemClickListener.onItemClick(v, (int) v.getTag(), list, holder.iv_publish_item);
    }
  }

  @Override
  public boolean onLongClick(View v) {
    if (mOnItemLongClickListener != null) {
      PublishGridAdapter.ViewHolder holder = new PublishGridAdapter.ViewHolder(v);
      mOnItemLongClickListener.onItemLongClick(v, (int) v.getTag(), list, holder.iv_publish_item);
    }
    // Returns true even when no listener is set, so the long press is always consumed.
    return true;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    private ImageView iv_publish_item;

    public ViewHolder(View view) {
      super(view);
      iv_publish_item = view.findViewById(R.id.iv_publish_item);
    }
  }

  //define interface
  public interface OnItemClickListener {
    void onItemClick(View view, int postion, List<String> list, ImageView iv_publish_item);
  }

  public interface OnItemLongClickListener {
    void onItemLongClick(View view, int postion, List<String> list, ImageView iv_publish_item);
  }

  private OnItemClickListener mOnItemClickListener = null;
  private OnItemLongClickListener mOnItemLongClickListener = null;

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.mOnItemClickListener = listener;
  }

  public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
    this.mOnItemLongClickListener = mOnItemLongClickListener;
  }
}
