/*
 * Binds channel labels to RecyclerView rows. The row whose position equals the stored selection
 * gets one background and text colour, and every other row gets another. Tapping a different row
 * moves the selection, redraws all rows and then tells the listener; tapping the row that is
 * already selected does nothing. setList and setCurrentP only change fields, so the caller has to
 * notify the adapter for the view to change.
 */
package com.bravolin.learncenter.ui.adapter.refactor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.learncenter.R;
import com.bravolin.learncenter.model.CourseColumnBean;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.List;

public class ColumnAdapter extends RecyclerView.Adapter<ColumnAdapter.ViewHolder> {

    private List<CourseColumnBean.ChannelVOS> list;

    private Context mContext;

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Position of the selected row. It starts at 0, so the first row is highlighted until this
     * changes.
     */
    private int currentP;

    public ColumnAdapter(Context mContext, List<CourseColumnBean.ChannelVOS> list){
        this.mContext = mContext;
        this.list = list;
    }

    public void setList(List<CourseColumnBean.ChannelVOS> list) {
        this.list = list;
    }

    /**
     * 设置选中的position
     * @param position 选中的位置
     */
    public void setCurrentP(int position){
        currentP = position;
    }

    public int getCurrentP(){
        return currentP;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_learncenter_item_study_label, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The label text is set only when the position lies inside the list, but the highlight
        // below is applied either way.
        if (EmptyUtil.isNotEmpty(list) && list.size() > position) {
            String title = list.get(position).getName();
            holder.tv_labelName.setText(title);
        }
        if (currentP == position) {
            holder.itemView.setBackgroundResource(R.drawable.module_learncenter_shape_fcf5eb_dp2);
            holder.tv_labelName.setTextColor(mContext.getResources().getColor(R.color.lib_widgets_color_FF4E00));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.module_learncenter_shape_f8f8f7_dp2);
            holder.tv_labelName.setTextColor(mContext.getResources().getColor(R.color.lib_widgets_color_111111));
        }

        // The listener keeps the position from this bind, and every selection change rebinds all
        // rows.
        holder.itemView.setOnClickListener(view -> {
            if (currentP != position) {
                currentP = position;
                // A full refresh is needed so the previously selected row loses its highlight as
                // well as the new one gaining it.
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    // The listener runs after the redraw has been requested, so it sees the new
                    // value of currentP.
                    mOnItemClickListener.onLabelClick(position);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // The list must be non-null here, because its size is read without a check.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_labelName;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_labelName = itemView.findViewById(R.id.tv_labelName);
        }
    }

    /**
     * 标签点击监听
     *
     */
    public interface OnItemClickListener {
        /**
         * 标题点击
         *
         * @param position 位置
         */
        void onLabelClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public  OnItemClickListener getOnItemClickListener(){
        return mOnItemClickListener;
    }



}
