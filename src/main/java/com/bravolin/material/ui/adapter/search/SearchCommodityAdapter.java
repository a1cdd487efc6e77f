/*
 * Fills product search result rows with a bold title, price, content count, picture and a marker
 * for new items. Unlike the other search adapters, rows use the plain ViewHolder, and every bind
 * looks up its views by id through findView. The ids must therefore exist in the commodity layout
 * inflated by onCreateViewHolder.
 */
package com.bravolin.material.ui.adapter.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.base.utils.FormatUtil;
import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.material.R;
import com.bravolin.material.model.brand_pavilion.GoodDetailRequest;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 商品搜索adapter
 */
public class SearchCommodityAdapter extends BaseAdapter<GoodDetailRequest.GoodDetail.ListBean> {

    private Context context;
    private RequestOptions requestOptions;

    public SearchCommodityAdapter(Context context) {
        this.context = context;
        // Shared across binds: one drawable serves both as placeholder and for failed loads.
        requestOptions = new RequestOptions().error(R.drawable.module_material_home_prestrain).placeholder(R.drawable.module_material_home_prestrain);
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        GoodDetailRequest.GoodDetail.ListBean listBean = getData().get(position);
        TextView tv_title = holder.findView(R.id.tv_title_des, TextView.class);
        // Bold styling is applied to the title view again on each bind.
        TextViewUtils.setBoldTextview(tv_title);
        TextView tv_goodPrice = holder.findView(R.id.tv_goodPrice, TextView.class);
        TextView tv_materialNum = holder.findView(R.id.tv_materialNum, TextView.class);
        ImageView img_goods = holder.findView(R.id.img_goods, ImageView.class);
        ImageView img_newStatus = holder.findView(R.id.img_newStatus, ImageView.class);
        tv_title.setText(TextUtils.isEmpty(listBean.getName()) ? "" : listBean.getName());
        // With no image, any load still pending for this recycled view is cleared before the
        // default drawable is set, so an older request cannot draw over it.
        if (listBean.getImage() != null) {
            AccessWebImage.with(context).load(listBean.getImage()).imageSuffix(ImageSuffix.suffixTypeWebp(90)).apply(requestOptions).into(img_goods);
        } else {
            Glide.with(context).clear(img_goods);
            img_goods.setImageResource(R.drawable.module_material_home_prestrain);
        }
        // The price follows a yuan sign as the value's string form, so a price of 12.5 shows as
        // "¥12.5".
        tv_goodPrice.setText("¥" + listBean.getPrice());
        tv_materialNum.setText(FormatUtil.formatMaterialCount(listBean.getContentNum()));
        // Only 0 hides and 1 shows the marker; any other status leaves the visibility from the
        // row's last bind.
        switch (listBean.getNewStatus()) {
            case 0:
                img_newStatus.setVisibility(View.GONE);
                break;
            case 1:
                img_newStatus.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_search_commodity, parent, false);
        return new ViewHolder(view);
    }
}
