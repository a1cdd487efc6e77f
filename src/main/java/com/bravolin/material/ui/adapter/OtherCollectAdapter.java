/*
 * Binds a list of SelectCollectBean entries into rows that show a bold name and an item count, and
 * hands the tapped row's bean to a CollectNextClickListener set by the caller. Rows are inflated
 * in onCreateViewHolder and filled in onBind, which reads getData() at the bound position.
 */
package com.bravolin.material.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.material.R;
import com.bravolin.material.model.collect.SelectCollectBean;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

/**
 * @Description: 选择收藏夹页
 */
public class OtherCollectAdapter extends BaseAdapter<SelectCollectBean> {

    /**
     * Optional callback; while it is null, row taps do nothing.
     */
    private CollectNextClickListener mCollectNextClickListener;

    @Override
    protected void onBind(ViewHolder vh, final int position) {
        SelectCollectBean bean = getData().get(position);
        TextView tv_collectName = vh.findView(R.id.tv_collectName, TextView.class);
        TextView tv_materialNum = vh.findView(R.id.tv_materialNum, TextView.class);

        // A null name is shown as an empty string, so setText never receives null.
        tv_collectName.setText(bean.getName() == null ? "" : bean.getName());
        TextViewUtils.setBoldTextview(tv_collectName);
        // The count is formatted with %d, so String.format only succeeds if getNum yields an
        // integer type.
        tv_materialNum.setText(String.format("%d条素材", bean.getNum()));


        // The lambda captures this row's bean, so the listener receives the bean the row was bound
        // with, not one looked up at click time.
        vh.findView(R.id.rel_collectNext).setOnClickListener(v->{
            if(mCollectNextClickListener != null)
                mCollectNextClickListener.collectNextClick(bean);
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_other_collect, parent, false);
        return new OtherCollectViewHolder(view);
    }

    static class OtherCollectViewHolder extends ViewHolder {

        public OtherCollectViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface CollectNextClickListener{
        void collectNextClick(SelectCollectBean collectBean);
    }

    public void setCollectNextClickListener(CollectNextClickListener collectNextClickListener) {
        mCollectNextClickListener = collectNextClickListener;
    }
}
