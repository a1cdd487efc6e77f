/*
 * Shows goods category names as a left-hand list, with one row highlighted in white and the rest
 * in grey. The highlighted row is held in checkedPosition, which is set from outside through
 * setCheckedPosition or by a row click and compared against each position while binding. Clicking
 * a row records its layout position and passes the view and that position to the callback.
 */
package com.bravolin.material.ui.adapter.brandPavilion;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolin.material.R;
import com.bravolin.material.interfaces.IClickCallBack;
import com.bravolin.material.model.brand_pavilion.GoodsCategoryRequest;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

/**
 * Class describe：品牌馆店铺左侧列表适配器
 *
 */
public class BrandShopLeftListAdapter extends BaseAdapter<GoodsCategoryRequest.ResponseData.ListBean> {

    private Context context;
    private IClickCallBack clickCallBack;
    /**
     * Starts at 0, so the first row is highlighted until a caller or a click changes it.
     */
    private int checkedPosition;

    public BrandShopLeftListAdapter(Context context, IClickCallBack callBack) {
        super();
        this.clickCallBack = callBack;
        this.context = context;
    }

    /**
     * Only stores the index; rows already on screen show the change once they are rebound.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    @Override
    protected void onBind(ViewHolder viewHolder, int position) {
        GoodsCategoryRequest.ResponseData.ListBean listBean = getData().get(position);
        TextView textView = viewHolder.findView(R.id.tv_goodCategory, TextView.class);
        textView.setText(TextUtils.isEmpty(listBean.getName()) ? "" : listBean.getName());
        if (checkedPosition == position) {
            viewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.module_material_white));
        } else {
            viewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.module_material_base_F2F4F6));
        }

        // The listener is replaced on each bind and reads getLayoutPosition() at click time rather
        // than a captured position, so the index stays correct after items shift.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, a click neither records a selection nor reports anything.
                if (clickCallBack != null) {
                    checkedPosition = viewHolder.getLayoutPosition();
                    clickCallBack.onSelect(v, viewHolder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public BrandShopLeftViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_brand_shop_left, parent, false);
        return new BrandShopLeftViewHolder(view);
    }

    /********************************************************************************
     * ViewHolder
     ********************************************************************************/
    static class BrandShopLeftViewHolder extends ViewHolder {

        public BrandShopLeftViewHolder(View itemView) {
            super(itemView);
        }
    }
}
