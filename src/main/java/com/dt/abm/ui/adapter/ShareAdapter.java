/*
 * Binds each ShareActModel to a row showing its label and icon. A tapped row's position and share
 * fields are forwarded to the listener set through setmListener, and taps do nothing while no
 * listener is set.
 */
package com.dt.abm.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dt.abm.R;
import com.dt.abm.model.ShareActModel;
import com.dt.abm.ui.adapter.base.BaseQuickAdapter;
import com.dt.abm.ui.adapter.base.BaseViewHolder;

public class ShareAdapter extends BaseQuickAdapter<ShareActModel> {

    private OnClickItemListener mListener;

    public ShareAdapter(Context context) {
        super(context);
    }

    public void setmListener(OnClickItemListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {
        final ShareActModel item = mDataList.get(position);
        holder.setText(R.id.value, item.getValue());
        ((ImageView) holder.getView(R.id.image)).setImageResource(item.getResId());
        // The listener is read when the click happens, so one set after binding still takes
        // effect.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.setPosition(position, item.getShareUrl(),
                            item.getShareImg(),
                            item.getShareTitle(),
                            item.getShareDes(),
                            item.getCopyValue());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_share;
    }

    /**
     * Receives the tapped row's position followed by its share URL, image, title, description and
     * copy text, in that order.
     */
    public interface OnClickItemListener {
        void setPosition(int position, String shareUrl, String shareImg, String shareTitle, String shareDes, String shareCopy);
    }
}
