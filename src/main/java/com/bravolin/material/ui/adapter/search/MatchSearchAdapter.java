/*
 * Shows suggested words for the user's typed text, greying the leading part of each suggestion
 * that equals the current keyword. The keyword lives in adapter state set through setKeyWord and
 * is read on every bind, so rows bound before a change keep the old highlight until they are bound
 * again.
 */
package com.bravolin.material.ui.adapter.search;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolin.material.R;
import com.bravolin.material.model.search.SearchAssociateWord;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

/**
 * 匹配搜索词
 */
public class MatchSearchAdapter extends BaseAdapter<SearchAssociateWord.DataBean> {

    /**
     * Starts empty so the prefix check has a value before setKeyWord runs; an empty keyword
     * matches every word and colours nothing.
     */
    private String mKeyWord = "";


    public void setKeyWord(String keyword) {
        mKeyWord = keyword;
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        MatchSearchViewHolder matchSearchViewHolder = (MatchSearchViewHolder) holder;
        // An empty entry returns without setting any text.
        if (EmptyUtil.isEmpty(data.get(position))) {
            return;
        }
        String associateWord = data.get(position).getAssociateWord();
        // Example: with keyword "ab" and word "abc", the first two characters are coloured
        // #999999; a word that does not start with the keyword is shown plain.
        if (associateWord.startsWith(mKeyWord)) {
            try {
                SpannableString matchSearchStr = new SpannableString(associateWord);
                matchSearchStr.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, mKeyWord.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                matchSearchViewHolder.tv_match_keyword.setText(matchSearchStr);
            } catch (Exception e) {
                e.printStackTrace();
                matchSearchViewHolder.tv_match_keyword.setText(associateWord);
            }
        } else {
            matchSearchViewHolder.tv_match_keyword.setText(associateWord);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_search_match, parent, false);
        return new MatchSearchViewHolder(view);
    }


    private static class MatchSearchViewHolder extends ViewHolder {

        private TextView tv_match_keyword;

        private MatchSearchViewHolder(View itemView) {
            super(itemView);
            tv_match_keyword = (TextView) itemView.findViewById(R.id.tv_match_keyword);
        }
    }

}
