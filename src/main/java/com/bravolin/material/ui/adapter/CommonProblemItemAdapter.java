/*
 * Renders question and answer pairs and lets the user copy an answer. A tap on the copy area shows
 * a toast, puts the answer on the clipboard, and posts a sticky FaddishEvent carrying the id and
 * apm set through the two setters plus the item's position as its sort value.
 */
package com.bravolin.material.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravolin.buriedpoint.material.event.second.SecondEvent;
import com.bravolin.material.R;
import com.bravolin.material.event.FaddishEvent;
import com.bravolin.material.model.faddish.LanguageSkillListBean;
import com.bravolin.material.utils.Utils;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class CommonProblemItemAdapter extends BaseAdapter<LanguageSkillListBean.DataBean.RecordsBean.ContentBean> {
    private Context mContext;
    /**
     * Record id passed on in copy events; stays null until setBigDataParam is called.
     */
    private String mPatterId;
    private String mApm;

    public CommonProblemItemAdapter(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * If these setters have not run when copy is tapped, the posted event carries null for that
     * field.
     */
    public void setBigDataParam(String patterId) {
        this.mPatterId = patterId;
    }
    public void setBigDataApm(String apm) {
        this.mApm = apm;
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        TextView mTvQuestions = (TextView) holder.findView(R.id.tv_common_questions);
        TextView mTvAnswers = (TextView) holder.findView(R.id.tv_common_answers);
        LinearLayout llCopy = (LinearLayout) holder.findView(R.id.ll_copy);
        mTvQuestions.setText(data.get(position).getQuestion());
        mTvAnswers.setText(data.get(position).getAnswer());
        // The listener captures this bind's position, e.g. the third item sends sort "2", and
        // reads the answer from data again at click time.
        llCopy.setOnClickListener(v -> {
            ToastUtils.show(R.string.base_copy_success);
            Utils.clipboard(mContext, data.get(position).getAnswer());
            FaddishEvent faddishEvent = new FaddishEvent();
            faddishEvent.setPatterId(mPatterId);
            faddishEvent.setApm(mApm);
            faddishEvent.setSort(String.valueOf(position));
            faddishEvent.setType(SecondEvent.ABM_MATERAIL_1_7);
            // A sticky post keeps the event in EventBus so a subscriber that registers later still
            // receives the latest one.
            EventBus.getDefault().postSticky(faddishEvent);
        });


    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_common_problem_item, parent, false);
        return new ViewHolder(view);
    }
}
