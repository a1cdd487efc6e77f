/*
 * Shows at most three comments in a RecyclerView, each as one TextView in which the commenter's
 * nickname and the comment text get different colours. onCreateViewHolder inflates the row, onBind
 * builds a two-span string from the item at that position, and getItemCount caps the row count, so
 * items beyond the third are never bound.
 */
package com.bravolin.community.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolin.community.model.ItemComment;
import com.bravolin.material.R;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ArticleCommentAdapter extends BaseAdapter<ItemComment.Entity> {

    /**
     * Row cap used by getItemCount: with five comments only three rows are shown, and with two
     * comments both are shown.
     */
    private final int MAX_COUNT = 3;

    public ArticleCommentAdapter() {
        super(new ArrayList<ItemComment.Entity>());
    }

    public ArticleCommentAdapter(List<ItemComment.Entity> dataList) {
        super(dataList);
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        if (context == null) return;

        ItemComment.Entity entity = data.get(position);
        TextView tvComment = (TextView) holder.findView(R.id.tv_article_item_comment);
        // The two tabs separate the name from the comment and belong to the first span. Example:
        // nickname "Ann" gives a headStr of length 5, so characters 0 to 5 get the accent colour
        // and 5 to the end get the base colour.
        String headStr = entity.nickname + "\t\t";
        String targetStr = entity.comment;
        String displayText = headStr + targetStr;
        SpannableString spannableString = new SpannableString(displayText);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.module_material_color_86230C)), 0, headStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                R.color.module_material_base_333333)), headStr.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvComment.setText(spannableString);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.module_material_item_essay_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return Math.min(data.size(), MAX_COUNT);
    }
}
