/*
 * Base class for CMS row holders, generic over the bean type it renders. Subclasses must implement
 * binding, while the exposure and hidden-state hooks do nothing by default.
 */
package com.dalverix.library.cms.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.library.cms.component.bean.BaseCMSComponentBean;
import com.dalverix.library.cms.model.PageConfigBean;

public abstract class CMSBaseViewHolder<T extends BaseCMSComponentBean> extends RecyclerView.ViewHolder {

    public CMSBaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Called by the adapter on every bind, including rebinds of a recycled holder.
     */
    public abstract void postDataToUI(T t);

    /**
     * do exposure if child override
     *
     * @param PageConfigBean
     */
    public void performExposure(PageConfigBean PageConfigBean) {

    }

    /**
     * 页面隐藏状态变化时回调
     */
    public void onHiddenChanged(boolean hidden){}
}
