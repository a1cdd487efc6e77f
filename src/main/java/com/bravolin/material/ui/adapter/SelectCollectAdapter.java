/*
 * Lists collections, each showing its name in bold, its material count with a fixed suffix, and a
 * lock icon if it is locked. The adapter is the click listener for every created item view.
 * Binding stores the position in the view's tag, and onClick reads it back to report that position
 * and the whole list to the registered listener.
 */
package com.bravolin.material.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.material.R;
import com.bravolin.material.model.collect.SelectCollectBean;
import com.bravolin.material.ui.viewholder.SelectCollectViewHolder;

import java.util.List;

public class SelectCollectAdapter extends RecyclerView.Adapter<SelectCollectViewHolder>
    implements View.OnClickListener{
  private Context mContext;
  private List<SelectCollectBean> list;

  public SelectCollectAdapter(Context context,List<SelectCollectBean> list){
    mContext = context;
    this.list = list;
  }

  @Override
  public SelectCollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_select_collect, parent, false);
    SelectCollectViewHolder holder = new SelectCollectViewHolder(view);
    view.setOnClickListener(this);
    return holder;
  }

  @Override
  public void onBindViewHolder(SelectCollectViewHolder holder, int position) {
    holder.tv_select_collect_title.setText(list.get(position).getName());
    TextViewUtils.setBoldTextview(holder.tv_select_collect_title);
    // The count is concatenated straight into the text, so a count of 12 shows as 12 followed by
    // the suffix.
    holder.tv_select_collect_number.setText(list.get(position).getNum() + "条素材");
    if(list.get(position).isLock()){
      holder.iv_collect_lock.setVisibility(View.VISIBLE);
    }else{
      // INVISIBLE rather than GONE keeps the lock icon's space in the row for unlocked items.
      holder.iv_collect_lock.setVisibility(View.INVISIBLE);
    }
    holder.itemView.setTag(position);
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.mOnItemClickListener = listener;
  }

  // 定义接口
  public interface OnItemClickListener {
    void onItemClick(View view, int postion, List<SelectCollectBean> list);
  }

  private OnItemClickListener mOnItemClickListener;

  @Override
  public void onClick(View view) {
    // Clicks are dropped until setOnItemClickListener has been called.
    if (mOnItemClickListener != null) {
      int pos = (int) view.getTag();
      mOnItemClickListener.onItemClick(view, pos, list);
    }
  }

}
