/*
 * Shows a tab strip inflated from a layout whose root is a CMSTabView. Bound tab beans go to that
 * view, and the adapter's callback is passed to it once at construction.
 */
package com.dalverix.library.cms.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dalverix.library.cms.R;
import com.dalverix.library.cms.component.tab.bean.TabComponentBean;
import com.dalverix.library.cms.component.tab.widget.TabComponentCallback;
import com.dalverix.library.cms.component.tab.widget.tab.CMSTabView;
import com.dalverix.library.cms.model.PageConfigBean;

public class TabViewHolder extends CMSBaseViewHolder<TabComponentBean> {
    private CMSTabView mCMSTabView;

    public static TabViewHolder newInstance(ViewGroup parent, TabComponentCallback callback) {
        // attachToRoot is false because RecyclerView attaches holder views itself. The parent is
        // still passed so the layout root's params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_cms_component_tab, parent, false);
        return new TabViewHolder(view, callback);
    }

    public TabViewHolder(@NonNull View itemView, TabComponentCallback callback) {
        super(itemView);
        // Fails with ClassCastException if the layout root is not a CMSTabView.
        mCMSTabView = (CMSTabView) itemView;
        mCMSTabView.setCallback(callback);
    }

    @Override
    public void postDataToUI(TabComponentBean tabComponentBean) {
        mCMSTabView.postDataToUI(tabComponentBean);
    }


    /**
     * tab组件不做曝光
     *
     * @param PageConfigBean
     */
    @Override
    public void performExposure(PageConfigBean PageConfigBean) {
    }
}
