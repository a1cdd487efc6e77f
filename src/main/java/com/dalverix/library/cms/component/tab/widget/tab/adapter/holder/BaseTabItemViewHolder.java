/*
 * Shared base for the tab holders, which stores only the active-style config on each bind.
 * Subclasses call super and then size and fill their own views.
 */
package com.dalverix.library.cms.component.tab.widget.tab.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.library.cms.component.tab.bean.TabNavConfigBean;

public class BaseTabItemViewHolder extends RecyclerView.ViewHolder {

    protected TabNavConfigBean.ActiveConfigBean mActiveConfigBean;

    public BaseTabItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * tabInfo and height are not used here. Only the style config is kept for subclasses.
     */
    public void postDataToUI(TabNavConfigBean.TabInfo tabInfo, int height, TabNavConfigBean.ActiveConfigBean activeConfigBean) {
        mActiveConfigBean = activeConfigBean;
    }
}
