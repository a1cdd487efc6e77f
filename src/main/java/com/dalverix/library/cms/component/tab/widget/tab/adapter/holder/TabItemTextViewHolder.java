/*
 * Text tab holder that sets the row height, shows the tab text, and shows the indicator bar only
 * under the selected entry. When a style config is present, it applies that config's selected or
 * unselected font size and colour to both the text and the indicator.
 */
package com.dalverix.library.cms.component.tab.widget.tab.adapter.holder;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalverix.library.cms.R;
import com.dalverix.library.cms.component.tab.bean.TabNavConfigBean;
import com.dalverix.library.cms.utils.ColorUtil;
import com.blankj.utilcode.util.SizeUtils;

public class TabItemTextViewHolder extends BaseTabItemViewHolder {

    private TextView mTextView;
    private View mIndicatorView;

    public static TabItemTextViewHolder newInstance(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_cms_component_tab_item, parent, false);
        return new TabItemTextViewHolder(itemView);
    }

    /**
     * The child views are looked up once per holder and reused across binds.
     */
    public TabItemTextViewHolder(@NonNull View itemView) {
        super(itemView);
        mTextView = itemView.findViewById(R.id.tv_text);
        mIndicatorView = itemView.findViewById(R.id.indicator_view);
    }

    @Override
    public void postDataToUI(TabNavConfigBean.TabInfo tabInfo, int height, TabNavConfigBean.ActiveConfigBean activeConfigBean) {
        super.postDataToUI(tabInfo, height, activeConfigBean);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = height;
        itemView.setLayoutParams(layoutParams);
        mTextView.setText(tabInfo.text);

        mIndicatorView.setVisibility(tabInfo.isSelected ? View.VISIBLE : View.GONE);
        // With a null config, the size and colour are not set, so a recycled holder keeps whatever
        // style its previous bind or the layout left.
        if(activeConfigBean != null){
            // The font size is given in dp, converted to px, and then set as a raw px size so it
            // is not scaled twice. For example, 14 dp at density 3 becomes 42 px.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.dp2px(activeConfigBean.getActiveBySelect(tabInfo.isSelected).fontSize));
            int selectColor = ColorUtil.parseColor(activeConfigBean.getActiveBySelect(tabInfo.isSelected).color);
            mTextView.setTextColor(selectColor);
            // The indicator uses the same colour as the text, for both selected and unselected
            // states.
            mIndicatorView.setBackgroundColor(selectColor);
        }
    }
}
