/*
 * Shows a bottom sheet that lists the caller's strings in a RecyclerView and reports the tapped
 * row through IClickCallBack. The constructor stores the list, callback and context. onCreate
 * wires a vertical LinearLayoutManager and an inner adapter that reads the same list and uses the
 * popup's context and dismiss. A row tap closes the sheet and passes on the row view and its
 * position, while the separate dismiss line only closes the sheet.
 */
package com.bravolin.material.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.material.R;
import com.bravolin.material.interfaces.IClickCallBack;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

/**
 * 底部弹出框，点击搜索底部弹框的点击事件
 */
public class PriceCustomPopup extends BottomPopupView implements View.OnClickListener {
    private TextView tv_priceDismiss;
    private RecyclerView recycleView_bottomSheet;
    private IClickCallBack clickCallBack;
    private BottomSheetAdapter bottomSheetAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private List<String> content;
    private Context context;


    public PriceCustomPopup(@NonNull Context context, List<String> content, IClickCallBack clickCallBack) {
        super(context);
        this.context = context;
        this.content = content;
        this.clickCallBack = clickCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_price_bottom_sheet;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_priceDismiss = findViewById(R.id.tv_priceDismiss);
        tv_priceDismiss.setOnClickListener(this);

        //RecyclerView
        recycleView_bottomSheet = findViewById(R.id.recycleView_bottomSheet);
        mLinearLayoutManager = new LinearLayoutManager(context);
        recycleView_bottomSheet.setLayoutManager(mLinearLayoutManager);
        // The adapter holds the list itself, not a copy, so later changes to it show only after
        // the adapter is notified.
        bottomSheetAdapter = new BottomSheetAdapter(content, clickCallBack);
        recycleView_bottomSheet.setAdapter(bottomSheetAdapter);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_priceDismiss) {
            dismiss();
        }
    }

    /**
     * This is a non-static inner class, so it can inflate rows with the popup's context and close
     * the popup from a row tap.
     */
    class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.BottomSheetViewHolder> {
        private List<String> stringList;
        private IClickCallBack clickCallBack;

        public BottomSheetAdapter(List<String> names, IClickCallBack clickCallBack) {
            this.stringList = names;
            this.clickCallBack = clickCallBack;
        }

        @Override
        public BottomSheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BottomSheetViewHolder(LayoutInflater.from(context).inflate(R.layout.module_material_item_bottom_select, null));
        }

        @Override
        public void onBindViewHolder(BottomSheetViewHolder holder, int position) {
            // Each row shows the string at its position. The list must not be null, since
            // getItemCount reads its size.
            String publicFather = stringList.get(position);
            holder.tv_bottomSheetName.setText(publicFather);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback a row tap does nothing. With one, the sheet closes first
                    // and onSelect then gets the tapped row view and its current layout position,
                    // for example 2 for the third string.
                    if (clickCallBack != null) {
                        dismiss();
                        clickCallBack.onSelect(v, holder.getLayoutPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return stringList.size();
        }

        class BottomSheetViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_bottomSheetName;

            public BottomSheetViewHolder(View itemView) {
                super(itemView);
                this.tv_bottomSheetName = itemView.findViewById(R.id.tv_bottomSheetName);
            }
        }
    }

}
