/*
 * Shows the user's collections as swipeable rows, each with a name, a material count and a lock
 * icon. Tapping the row body goes to CollectNextClickListener. Tapping rename or delete first
 * closes the row's SwipeLayout and then calls ICollectOperate with the holder's current layout
 * position. Both callbacks are optional and are checked for null before use.
 */
package com.bravolin.material.ui.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.material.R;
import com.bravolin.material.model.collect.SelectCollectBean;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.daimajia.swipe.SwipeLayout;

public class MineCollectAdapter extends BaseAdapter<SelectCollectBean> {


    private Context context;

    /**
     * Receives rename and delete actions and is set once in the constructor; a null value silently
     * disables both buttons.
     */
    private MineCollectAdapter.ICollectOperate collectOperate;

    public MineCollectAdapter(Context context, MineCollectAdapter.ICollectOperate collectOperate) {
        this.context = context;
        this.collectOperate = collectOperate;
    }


    @Override
    protected void onBind(com.dalverix.library.framework.widgets.recyclerview.ViewHolder holder, int position) {
        final SelectCollectBean selectCollectBean = getData().get(position);

        final TextView mCollectName = holder.findView(R.id.tv_collectName, TextView.class);
        final TextView mMaterialNum = holder.findView(R.id.tv_materialNum, TextView.class);
        mCollectName.setText(selectCollectBean.getName() == null ? "" : selectCollectBean.getName());
        // The count is formatted with %d in front of the suffix, so a value of 12 shows as
        // "12条素材".
        mMaterialNum.setText(String.format("%d条素材", selectCollectBean.getNum()));

        ImageView mCollectLock = holder.findView(R.id.iv_collect_lock, ImageView.class);
        // INVISIBLE is used here instead of GONE, so the lock keeps its space and row layouts stay
        // aligned whether or not the item is locked.
        if (selectCollectBean.isLock()) {
            mCollectLock.setVisibility(View.VISIBLE);
        } else {
            mCollectLock.setVisibility(View.INVISIBLE);
        }

        holder.findView(R.id.rel_collectNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCollectNextClickListener != null) {
                    mCollectNextClickListener.collectNextClick(selectCollectBean);
                }
            }
        });

        // The row root is cast to SwipeLayout, so the inflated item layout must have a SwipeLayout
        // as its root or this throws a ClassCastException. The swipe is closed before the callback
        // runs.
        holder.findView(R.id.tv_collectReName).setOnClickListener(v -> {
            ((SwipeLayout) holder.itemView).close();
            if (collectOperate != null) {
                // getLayoutPosition() is read when the click happens, not at bind time, so the
                // index follows later inserts or removals that have been laid out.
                collectOperate.rename(selectCollectBean, holder.getLayoutPosition());
            }
        });
        // Works like rename: it closes the swipe, then hands the bean and its current layout
        // position to the delete callback.
        holder.findView(R.id.rl_collectDelete).setOnClickListener(v -> {
            ((SwipeLayout) holder.itemView).close();
            if (collectOperate != null) {
                collectOperate.delete(selectCollectBean, holder.getLayoutPosition());
            }
        });


    }

    @Override
    public MineCollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_mine_collect, parent, false);
        return new MineCollectViewHolder(view);
    }

    static class MineCollectViewHolder extends com.dalverix.library.framework.widgets.recyclerview.ViewHolder {
        public MineCollectViewHolder(View itemView) {
            super(itemView);
        }
    }


    public interface CollectNextClickListener {
        void collectNextClick(SelectCollectBean selectCollectBean);
    }


    /**
     * This is null until setCollectNextClickListener is called, and row-body clicks do nothing
     * while it is null.
     */
    @SuppressWarnings("all")
    private CollectNextClickListener mCollectNextClickListener;

    public void setCollectNextClickListener(CollectNextClickListener collectNextClickListener) {
        this.mCollectNextClickListener = collectNextClickListener;
    }

    public interface ICollectOperate {

        void rename(SelectCollectBean selectCollectBean, int layoutPosition);

        void delete(SelectCollectBean selectCollectBean, int layoutPosition);
    }
}
