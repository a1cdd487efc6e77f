/*
 * Lists short phrases as tappable text rows in a RecyclerView. Each row's text comes straight from
 * the string list. A tap passes the row and its position to the optional listener and also reports
 * the phrase through HttpUtil's sendPoint, tagged as a quick phrase.
 */
package com.selmeria.chatlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.chatlibrary.R;
import com.selmeria.chatlibrary.util.HttpUtil;

import java.util.List;

public class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<String> mDatas;
    HotItemClickListener listener;

    public interface HotItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * Built this way, the listener stays null, so taps on rows do nothing and no point is sent.
     */
    public HotWordAdapter(Context context, List<String> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    public HotWordAdapter(Context context, List<String> datas, HotItemClickListener hotItemClickListener) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        listener = hotItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    @Override
    public HotWordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_hot_word,
                parent, false);
        HotWordAdapter.ViewHolder viewHolder = new HotWordAdapter.ViewHolder(view);
        // The text view is looked up once per holder, not on every bind.
        viewHolder.mTxt = view
                .findViewById(R.id.tv_hot_word);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HotWordAdapter.ViewHolder holder, final int position) {
        holder.mTxt.setText(mDatas.get(position));
        // The listener gets the position captured when this row was bound, and the phrase is read
        // from the list again at tap time.
        holder.mTxt.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, position);
                HttpUtil.getInstance().sendPoint("快捷短语", mDatas.get(position));
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTxt;

        ViewHolder(View view) {
            super(view);
        }
    }
}
