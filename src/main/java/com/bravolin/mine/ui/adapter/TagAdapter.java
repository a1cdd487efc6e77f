/*
 * Shows job tags as a selectable list and limits which ones may be selected together. onBind draws
 * each tag from its isSel state and the adapter's gray flags; a click in TagViewHolder toggles the
 * tag, tells the listener whether nothing is selected, updates the gray flags through the
 * adapter's setters, and redraws every row. Without isNoneLimit the number of selections is
 * capped; with it, the tag whose id is 9 excludes all others. getSelectTagIds reads the selection
 * back as an id string.
 */
package com.bravolin.mine.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.mine.R;
import com.bravolin.mine.bean.JobListResponse;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 标签
 */
public class TagAdapter extends BaseAdapter<JobListResponse.JobInfoBean> {

    /**
     * Read only when a holder is created, so it must be set before holders exist to affect their
     * clicks.
     */
    private boolean isNoneLimit = false;
    /**
     * When true, every unselected tag is drawn gray and made unclickable.
     */
    private boolean tagIsGray = false;

    /**
     * When true, only the unselected tag with id 9 is grayed and made unclickable.
     */
    private boolean noneTagIsGray = false;

    private UpdateBtnStatusListener sListener;

    public TagAdapter(List<JobListResponse.JobInfoBean> data) {
        super(data);
    }

    public void setNoneLimit(boolean isNoneLimit) {
        this.isNoneLimit = isNoneLimit;
    }

    public void setTagIsGray(boolean tagIsGray) {
        this.tagIsGray = tagIsGray;
    }

    public void setNoneTagIsGray(boolean noneTagIsGray) {
        this.noneTagIsGray = noneTagIsGray;
    }

    /**
     * Example: tags 3, 5 and 7 with 3 and 7 selected build "3,7,", and the last comma is removed
     * to give "3,7"; no selection or no data gives an empty string.
     */
    public String getSelectTagIds() {
        if(EmptyUtil.isEmpty(data)){
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for(int i=0,size=data.size(); i < size;i++){
            JobListResponse.JobInfoBean vo = data.get(i);
            if(vo.isSel()){
                stringBuilder.append(vo.getId());
                stringBuilder.append(",");
            }
        }
        String s = stringBuilder.toString();
        if (EmptyUtil.isNotEmpty(s)){
            return stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(",")).toString();
        }
        return s;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_mine_flow_layout_itemview, parent, false);
        // The holder copies the current isNoneLimit and listener, so changing either later does
        // not reach holders already created.
        return new TagViewHolder(view, this,data,isNoneLimit,sListener);
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        JobListResponse.JobInfoBean tagbean = data.get(position);
        TagViewHolder tagViewHolder = (TagViewHolder) holder;
        // The bound bean travels on the view's tag so onClick can recover it without a position
        // lookup.
        tagViewHolder.tv_item.setTag(tagbean);
        tagViewHolder.tv_item.setText(tagbean.getTitle());
        tagViewHolder.iv_tag_select.setVisibility(tagbean.isSel() ? View.VISIBLE : View.GONE);
        tagViewHolder.tv_item.setTextColor(Color.parseColor(tagbean.isSel() ? "#BD8D52" : "#666666"));
        tagViewHolder.tv_item.setBackgroundResource(tagbean.isSel() ? R.drawable.lib_mine_shape_tag_select_bg : R.drawable.lib_mine_shape_tag_bg);
        // Rows are recycled, so clickability is reset here before the gray rule may disable it
        // again.
        tagViewHolder.tv_item.setClickable(true);
        // Selected tags are never grayed, so they can always be tapped to deselect.
        if(!tagbean.isSel() && (tagIsGray || (noneTagIsGray && tagbean.getId() == 9))){
            tagViewHolder.tv_item.setClickable(false);
            tagViewHolder.tv_item.setTextColor(Color.parseColor("#D2D2D2"));
        }
    }

    public void setUpdateBtnStatusListener(UpdateBtnStatusListener listener) {
        sListener = listener;
    }

    public interface UpdateBtnStatusListener {
        /**
         * Interface fields are implicitly static and final, so this is one list shared by every
         * implementation.
         */
        List<String> tagNames = new ArrayList<>();
        void updateBtnStatus(boolean isBtnEnable);
    }

    static class TagViewHolder extends ViewHolder implements View.OnClickListener {

        TextView tv_item;
        ImageView iv_tag_select;

        TagAdapter adapter;
        List<JobListResponse.JobInfoBean> data;

        UpdateBtnStatusListener listener;
        boolean isNoneLimit;

        public TagViewHolder(View itemView, TagAdapter adapter ,List<JobListResponse.JobInfoBean> data,boolean isNoneLimit,UpdateBtnStatusListener listener) {
            super(itemView);
            this.adapter = adapter;
            this.data = data;
            this.isNoneLimit = isNoneLimit;
            this.listener = listener;
            tv_item = findView(R.id.tv_item);
            tv_item.setOnClickListener(this);
            iv_tag_select = findView(R.id.iv_tag_select);
        }

        @Override
        public void onClick(View v) {
            JobListResponse.JobInfoBean bean = (JobListResponse.JobInfoBean) v.getTag();
            // Toggled first, so the checks below see the new state.
            bean.setSel(!bean.isSel());
            boolean isBtnEnable = true;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSel()) {
                    isBtnEnable = false;
                    break;
                }
            }
            if(listener != null){
                listener.updateBtnStatus(isBtnEnable);
            }
            if(!isNoneLimit){
                if(EmptyUtil.isNotEmpty(data)){
                    // Cap mode applies only to lists with more than two tags. Example: with three
                    // selected, tapping a fourth counts to four, which exceeds three, so that tap
                    // is undone; three or more selections set tagIsGray so unselected tags become
                    // unclickable, and dropping back to two clears it.
                    if(data.size() > 2){
                        int selectCount = 0;
                        for(int j = 0;j<data.size();j++){
                            if(data.get(j).isSel()){
                                selectCount ++;
                            }
                            if(selectCount > 3){
                                bean.setSel(false);
                                break;
                            }

                        }
                        adapter.setTagIsGray(selectCount > 2);

                    }
                }

            }else{
                /**
                 * 3、有“没有招聘限制”选项，每次有其他标签被选中的时候，“没有招聘限制”标签需要置灰，不允许被点击
                 4、另外，每次“没有招聘限制”被选中的时候，其他标签都需要取消选中，并且也需要置灰，不允许被点击。
                 */
                //没有招聘限制
                if(bean.getId() == 9){
                    //选中
                    if(bean.isSel()){
                        // Every other tag is deselected and, through tagIsGray, grayed; the else
                        // branch lifts the gray when id 9 is deselected.
                        int dataSize = data.size();
                        for(int i=0;i<dataSize;i++){
                            JobListResponse.JobInfoBean data = this.data.get(i);
                            if(data.getId() == 9){
                                continue;
                            }
                            else{
                                data.setSel(false);
                            }
                        }
                        adapter.setTagIsGray(true);
                    }else{
                        adapter.setTagIsGray(false);
                    }
                }

                //其他标签
                if(bean.getId() != 9){
                    // A click on any other tag clears both flags, then grays the id 9 tag again if
                    // at least one non-9 tag is still selected.
                    adapter.setTagIsGray(false);
                    adapter.setNoneTagIsGray(false);
                    int dataSize = data.size();
                    for(int i=0;i<dataSize;i++){
                        JobListResponse.JobInfoBean data = this.data.get(i);
                        if(data.isSel() && data.getId() != 9){
                            adapter.setNoneTagIsGray(true);
                            break;
                        }
                    }
                }

            }

            // A full refresh is needed because the gray flags change how every row is drawn.
            adapter.notifyDataSetChanged();
        }
    }
}
