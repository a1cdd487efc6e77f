/*
 * Shows selectable tags as CheckTextView rows. Each row's checked state is read from its tag bean
 * and written back to it, so the list passed in carries the selection. After every toggle, the
 * adapter builds comma-joined id and name strings from all checked tags and hands both to the
 * listener. setNewData swaps the list and redraws everything.
 */
package com.selmeria.chatlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.chatlibrary.R;
import com.selmeria.chatlibrary.bean.TagsBean;
import com.selmeria.chatlibrary.view.CheckTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe  选择标签
 **/
public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<TagsBean.TagBean.TagInfoListBean> mDatas;

    private CheckChangedListener mCheckChangedListener;

    public interface CheckChangedListener{
        void check(String ids,String names);
    }

    public TagsAdapter(Context context, List<TagsBean.TagBean.TagInfoListBean> datas,CheckChangedListener checkChangedListener) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mCheckChangedListener=checkChangedListener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_tag2,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mTxt = (CheckTextView) view
                .findViewById(R.id.tvTag);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTxt.setText(mDatas.get(position).getTag_name());
        holder.mTxt.setChecked(mDatas.get(position).isChecked());
        holder.mTxt.setOnTextCheckedListsener(isChecked -> {
            // The bean is updated before the strings are built, so the new state is already
            // included in what the listener receives.
            mDatas.get(position).setChecked(isChecked);
            if (mCheckChangedListener!=null){
                mCheckChangedListener.check(getIds(),getValues());
            }
        });
    }

    public void setNewData(List<TagsBean.TagBean.TagInfoListBean> data) {
        mDatas = data;
        notifyDataSetChanged();
    }
    /**
     * Collects the ids of checked tags in list order and joins them with commas. Checked ids 3 and
     * 7 give "3,7", a single checked id gives just that id, and no checked tag gives an empty
     * string.
     */
    public String getIds(){
        StringBuilder stringBuilder = new StringBuilder();
        List<String> strings = new ArrayList<>();
        //将选中的标签id 放到集合
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isChecked()){
                strings.add(mDatas.get(i).getId()+"");
            }
        }
        for (int i = 0; i <strings.size() ; i++) {
            // The first entry is written bare and each later one gets a leading comma, so there is
            // never a trailing comma.
            stringBuilder.append(i == 0 ? strings.get(i) : ("," + strings.get(i)));
        }
        return stringBuilder.toString();

    }
    /**
     * Follows the same steps as getIds but over tag names, so the two strings line up entry by
     * entry: ids "3,7" pair with names in the same order.
     */
    public String getValues(){
        StringBuilder stringBuilder = new StringBuilder();
        List<String> strings = new ArrayList<>();
        //将选中的标签名 放到集合
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isChecked()){
                strings.add(mDatas.get(i).getTag_name()+"");
            }
        }
        for (int i = 0; i <strings.size() ; i++) {
            stringBuilder.append(i == 0 ? strings.get(i) : ("," + strings.get(i)));
        }
        return stringBuilder.toString();

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        CheckTextView mTxt;

        ViewHolder(View view) {
            super(view);
        }
    }
}
