/*
 * Shows suggestion strings for the text being typed and paints in red the first place where that
 * text occurs in each suggestion. The typed text and the list are kept together and replaced
 * together through notifyChanged, which redraws every row. A tap hands the full suggestion string
 * to the listener.
 */
package com.selmeria.chatlibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.chatlibrary.R;

import java.util.List;

public class SuggestAdapter extends RecyclerView.Adapter<SuggestAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<String> mDatas;
    private String mContent;
    private SuggestItemClickListener mListener;

    public interface SuggestItemClickListener {
        void onItemClick(View view, String content);
    }


    public SuggestAdapter(Context context, String content, List<String> datas, SuggestItemClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mContent = content;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    @Override
    public SuggestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_suggest,
                parent, false);
        SuggestAdapter.ViewHolder viewHolder = new SuggestAdapter.ViewHolder(view);
        viewHolder.mTxt = (TextView) view
                .findViewById(R.id.tvSuggest);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SuggestAdapter.ViewHolder holder, final int position) {
        SpannableString str = new SpannableString(mDatas.get(position));
        // Only the first match is coloured: for the suggestion "退货流程" and the input "退货", indexOf
        // gives 0 and the span runs from 0 to 2. A suggestion that does not contain the input is
        // shown uncoloured.
        int matchIndex = mDatas.get(position).indexOf(mContent);
        // 将匹配到的输入内容标红
        if (matchIndex != -1) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF0000"));
            str.setSpan(span, matchIndex, matchIndex + mContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.mTxt.setText(str);
        holder.mTxt.setOnClickListener(v -> {
            if (mListener != null) {
                // The string is read from the list at tap time, using the position captured when
                // the row was bound.
                mListener.onItemClick(v, mDatas.get(position));
            }
        });
    }

    /**
     * Both values change together, since onBindViewHolder uses the input to find the highlight in
     * each suggestion.
     */
    public void notifyChanged(String content, List<String> data) {
        mDatas = data;
        mContent = content;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTxt;

        ViewHolder(View view) {
            super(view);
        }
    }
}
