/*
 * Same selectable label strip as the plain column adapter, using a single-roll item layout.
 * Selection is a stored position: the matching row is drawn highlighted and every other row plain.
 * Clicks go through the public responseClick, so code outside the adapter can drive the same path
 * as a tap. That path moves the selection, redraws all rows and then notifies the listener, but
 * only when the position differs. getList returns the adapter's own list reference.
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

public class SingleRollColumnAdapter extends RecyclerView.Adapter<SingleRollColumnAdapter.ViewHolder> {

    private List<CourseColumnBean.ChannelVOS> list;

    private Context mContext;

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Selected row position; Java's default of 0 highlights the first row at first.
     */
    private int currentP;

    public List<CourseColumnBean.ChannelVOS> getList() {
        return list;
    }

    public SingleRollColumnAdapter(Context mContext, List<CourseColumnBean.ChannelVOS> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Replaces the list reference without notifying, so the caller must refresh the view.
     */
    public void setList(List<CourseColumnBean.ChannelVOS> list) {
        this.list = list;
    }

    /**
     * 设置选中的position
     *
     * @param position 选中的位置
     */
    public void setCurrentP(int position) {
        currentP = position;
    }

    public int getCurrentP() {
        return currentP;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_learncenter_item_study_label_single_roll, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Text is set only for positions inside the list; the colour choice below runs regardless.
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

        // Each bind installs a new click listener that captures the position it was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responseClick(position);
            }
        });

    }

    /**
     * Selecting the current position is a no-op, so repeated taps or calls never fire the listener
     * twice. For example, with currentP 0, calling responseClick(2) sets currentP to 2, redraws
     * and reports 2, while a second call with 2 does nothing.
     */
    public void responseClick(int position) {
        if (currentP != position) {
            currentP = position;
            // The full refresh also clears the highlight on the previously selected row.
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onLabelClick(position);
            }
        }
    }
    @Override
    public int getItemCount() {
        // Reads size without a null check, so the list must be set before the RecyclerView asks
        // for the count.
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

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }


}
