/*
 * Bottom share bar that lists share icons in a horizontal RecyclerView. It forwards an icon tap,
 * by position, and a cancel tap to mOnIconClickListener, which comes from BaseShareBottomView.
 * initView creates the adapter, so it must have run before setShareBottomData or updateItem, since
 * both call the adapter.
 */
package com.bravolin.sharedialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.adapter.ShareBottomViewAdapter;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.sharewidget.view.BaseShareBottomView;

import java.util.List;

public class ShareBottomView extends BaseShareBottomView {

    private TextView tv_shareTips;
    private TextView tv_max_price;
    private TextView tv_cancel;
    private RecyclerView recyclerView;

    private ShareBottomViewAdapter mShareBottomViewAdapter;

    public ShareBottomView(Context context) {
        this(context,null);
    }

    public ShareBottomView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ShareBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_sharedlg_dialog_share_bottom_layout;
    }

    @Override
    protected void initView() {
        tv_shareTips = findViewById(R.id.tv_shareTips);
        tv_max_price = findViewById(R.id.tv_max_price);
        tv_cancel = findViewById(R.id.tv_cancel);
        recyclerView = findViewById(R.id.recyclerView);

        tv_cancel.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mShareBottomViewAdapter = new ShareBottomViewAdapter(mContext);
        recyclerView.setAdapter(mShareBottomViewAdapter);

        // The adapter reports the tapped item's position, which is passed on unchanged; the tap is
        // dropped when no listener has been set.
        mShareBottomViewAdapter.setOnItemClickListener((view, position) -> {
            if (mOnIconClickListener != null) {
                mOnIconClickListener.onClick(position);
            }
        });
    }

    /**
     * Copies the item list, the title and an optional max price into the views. A bean that
     * EmptyUtil reports as empty is ignored, so earlier content stays on screen.
     */
    @Override
    public void setShareBottomData(ShareBottomBean shareBottomData) {
        if (EmptyUtil.isNotEmpty(shareBottomData)){
            List<ShareBottomBean.ShareBarItems> shareBarItems = shareBottomData.getItems();
            String shareBarTitle = shareBottomData.getShareBarTitle();
            String maxPrice = shareBottomData.getMaxPrice();
            mShareBottomViewAdapter.setClickable(shareBottomData.isClickable());
            if (mShareBottomViewAdapter!=null)mShareBottomViewAdapter.setData(shareBarItems);
            // A null title leaves the previous tip text in place.
            if (shareBarTitle!=null && tv_shareTips!=null) tv_shareTips.setText(shareBarTitle);
            // The price view is only ever made visible here, so a later bean without a price
            // leaves it in whatever state it was already in.
            if (EmptyUtil.isNotEmpty(maxPrice) && tv_max_price!=null){
                tv_max_price.setVisibility(VISIBLE);
                tv_max_price.setText(maxPrice);
            }
        }
    }

    /**
     * Switches whether the icons react to taps, then rebinds every item so the new state shows at
     * once.
     */
    public void updateItem(boolean isClickable){
        mShareBottomViewAdapter.setClickable(isClickable);
        mShareBottomViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than tv_cancel are ignored here.
        if (v.getId() == R.id.tv_cancel){
            if (mOnIconClickListener!=null)
                mOnIconClickListener.onClickCancel();
        }
    }
}
