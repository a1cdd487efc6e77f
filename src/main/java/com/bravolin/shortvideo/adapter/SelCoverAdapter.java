/*
 * Shows a list of bitmaps in a RecyclerView, one image per row, each loaded through Glide with a
 * gray placeholder and a 0.3 thumbnail. The caller supplies the whole list through addBitmapList,
 * which replaces the previous list and redraws every row, and getBitmapList returns that same
 * list.
 */
package com.bravolin.shortvideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.shortvideo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SelCoverAdapter extends RecyclerView.Adapter<SelCoverAdapter.MyViewHolder> {

  private Context mContext;
  private List<Bitmap> mBitmapList;
  private final RequestOptions mRequestOptions;

  public SelCoverAdapter(Context context) {
    mContext = context;
    mRequestOptions = new RequestOptions().placeholder(R.color.actionsheet_gray);
  }

  /**
   * Keeps the caller's list reference rather than a copy, so later changes to that list show only
   * after another notify call.
   */
  public void addBitmapList(List<Bitmap> bitmapList) {
    mBitmapList = bitmapList;
    notifyDataSetChanged();
  }

  public List<Bitmap> getBitmapList() {
    return mBitmapList;
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
            LayoutInflater.from(mContext).inflate(R.layout.module_video_sel_cover_item, parent, false);
    return new MyViewHolder(view);
  }

  @Override
  public void onBindViewHolder(MyViewHolder holder, int position) {
    // A position past the list end loads nothing, and the recycled row keeps the image it already
    // held.
    if (position < mBitmapList.size())
      Glide.with(mContext)
              .asBitmap()
              .load(mBitmapList.get(position))
              .thumbnail(0.3f)
              .apply(mRequestOptions)
              .into(holder.mSelCoverIv);
  }

  @Override
  public int getItemCount() {
    // A null list, as before the first addBitmapList call, counts as zero rows, so no row is bound
    // against it.
    return mBitmapList != null ? mBitmapList.size() : 0;
  }

  static class MyViewHolder extends RecyclerView.ViewHolder {

    private ImageView mSelCoverIv;

    public MyViewHolder(View itemView) {
      super(itemView);
      mSelCoverIv = (ImageView) itemView.findViewById(R.id.sel_cover_iv);
    }
  }
}
