/*
 * Binds the customer service question title list: each row is inflated from one item layout and
 * shows a title plus an optional hot icon.
 */
package com.bravolin.service.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.service.R;
import com.bravolin.service.bean.SolutionTitleListResponse;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

/**
 * @class 客户服务问题标题列表 Adapter
 */
public class CustomerServiceAdapter extends BaseAdapter<SolutionTitleListResponse.DataBean> {

    @Override
    protected void onBind(ViewHolder holder, int position) {
        // Binding is skipped when the position lies past the end of the base adapter's data list,
        // so an out-of-range position cannot throw here. A null entry leaves the row's views as
        // they were.
        if (data.size() > position) {
            ImageView img_hotQuestion = holder.findView(R.id.img_hotQuestion);
            TextView tv_title = holder.findView(R.id.tv_title);
            //1. 根据position获取数据
            SolutionTitleListResponse.DataBean datum = data.get(position);
            //2. 设置UI
            if (datum != null) {
                tv_title.setText(datum.getTitle());
                // Only a hot value of exactly 1 shows the icon; any other value hides it with
                // GONE, so it takes no space in the row.
                if (datum.isHot() == 1) {
                    img_hotQuestion.setVisibility(View.VISIBLE);
                } else {
                    img_hotQuestion.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_service_customer_service_item,
                        parent, false));
    }

}
