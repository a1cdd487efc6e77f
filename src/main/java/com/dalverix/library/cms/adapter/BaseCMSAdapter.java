/*
 * Maps each CMS component bean to one RecyclerView row. postDataToUI swaps in the bean list and
 * triggers a full refresh. getItemViewType reads each bean's item type, and onCreateViewHolder
 * turns that type into a holder, asking the subclass hook first and then the built-in table.
 * onBindViewHolder hands the bean at that position to the holder. Every tab holder created after
 * setTabComponentCallback receives that callback.
 */
package com.dalverix.library.cms.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.library.cms.adapter.holder.CMSBaseViewHolder;
import com.dalverix.library.cms.adapter.holder.CountdownViewHolder;
import com.dalverix.library.cms.adapter.holder.EmptyViewHolder;
import com.dalverix.library.cms.adapter.holder.ImageComponentHolder;
import com.dalverix.library.cms.adapter.holder.TabViewHolder;
import com.dalverix.library.cms.component.bean.BaseCMSComponentBean;
import com.dalverix.library.cms.component.constants.CmsConstants;
import com.dalverix.library.cms.component.hotspot.HotComponentsViewHolder;
import com.dalverix.library.cms.component.image.ImageComponentConstants;
import com.dalverix.library.cms.component.kingkong.KingKongViewHolder;
import com.dalverix.library.cms.component.tab.widget.TabComponentCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * CMS业务的PageRecyclerAdapter分发
 * 如需扩展新的ViewType可继承BaseCMSAdapter并重写getBusinessViewHolder方法
 */
public abstract class BaseCMSAdapter extends RecyclerView.Adapter<CMSBaseViewHolder> {
    /**
     * Starts empty, so the adapter reports zero rows before the first postDataToUI. After that it
     * is the caller's own list, not a copy.
     */
    private List<BaseCMSComponentBean> compInfoList = new ArrayList<>();
    /**
     * Read only when a tab holder is created, so it must be set before tabs are first shown.
     * Holders built earlier keep the value they received.
     */
    private TabComponentCallback mTabComponentCallback;

    public void setTabComponentCallback(TabComponentCallback tabComponentCallback) {
        this.mTabComponentCallback = tabComponentCallback;
    }

    @NonNull
    @Override
    public CMSBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //优先执行业务传进来的
        CMSBaseViewHolder businessViewHolder = getBusinessViewHolder(parent, viewType);
        // A non-null result takes precedence over every built-in case, including the empty
        // fallback, so a subclass can replace any type.
        if (businessViewHolder != null) return businessViewHolder;

        switch (viewType) {
            case CmsConstants.CmsItemType.CMS_ITEM_TYPE_TAB: //tab
                return TabViewHolder.newInstance(parent, mTabComponentCallback);
            case CmsConstants.CmsItemType.CMS_ITEM_TYPE_IMG_1: //图片标准尺寸
                return ImageComponentHolder.newInstance(parent.getContext(), ImageComponentConstants.TYPE.IMAGE_1);
            // IMG_2, IMG_3 and IMG_4 share the IMAGE_1N layout, and IMG_12 and IMG_21 likewise
            // share IMAGE_NN.
            case CmsConstants.CmsItemType.CMS_ITEM_TYPE_IMG_2:
            case CmsConstants.CmsItemType.CMS_ITEM_TYPE_IMG_3:
            case CmsConstants.CmsItemType.CMS_ITEM_TYPE_IMG_4:
                return ImageComponentHolder.newInstance(parent.getContext(), ImageComponentConstants.TYPE.IMAGE_1N);
            case CmsConstants.CmsItemType.CMS_ITEM_TYPE_IMG_12:
            case CmsConstants.CmsItemType.CMS_ITEM_TYPE_IMG_21:
                return ImageComponentHolder.newInstance(parent.getContext(), ImageComponentConstants.TYPE.IMAGE_NN);
            case CmsConstants.CmsItemType.CMS_ITEM_TYPE_IMG_SCROLL: //长图
                return ImageComponentHolder.newInstance(parent.getContext(), ImageComponentConstants.TYPE.IMAGE_SCROLL);
            case CmsConstants.CmsItemType.CMS_ITEM_TYPE_IMG_BANNER:
                return ImageComponentHolder.newInstance(parent.getContext(), ImageComponentConstants.TYPE.IMAGE_BANNER);
            case CmsConstants.CmsItemType.CMS_ITEM_TYPE_KINGKONG: //金刚位
                return KingKongViewHolder.newInstance(parent);
            case CmsConstants.CmsItemType.CMS_ITEM_TYPE_HOT_SPOT: //热点区
                return HotComponentsViewHolder.newInstance(parent);
            case CmsConstants.CmsItemType.CMS_ITEM_TYPE_COUNTDOWN: //倒计时
                return CountdownViewHolder.newInstance(parent);
            // Unknown types get a blank holder that ignores its data, so an unrecognised item type
            // yields an empty row instead of a failure.
            default:
                return EmptyViewHolder.newInstance(parent);
        }
    }

    /**
     * Return null to fall through to the built-in types.
     */
    public abstract CMSBaseViewHolder getBusinessViewHolder(@NonNull ViewGroup parent, int viewType);


    @Override
    public void onBindViewHolder(CMSBaseViewHolder viewHolder, int position) {
        // The holder is raw-typed here, so each bean's class must match the holder chosen for its
        // item type. A mismatch raises ClassCastException when the holder's typed postDataToUI
        // receives it.
        viewHolder.postDataToUI(compInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        return compInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end fall back to the base adapter's default type 0.
        if (position < compInfoList.size()) {
            return compInfoList.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    public void postDataToUI(List<BaseCMSComponentBean> list) {
        // A null list is ignored and the old rows stay, while an empty list clears the view.
        if (list != null) {
            this.compInfoList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新组件id匹配的所有ItemView
     *
     * @param componentId
     */
    public void notifyItemChangedByComponentId(long componentId) {
        // Several rows may carry the same componentId, so the loop notifies each match rather than
        // stopping at the first. With no match, nothing is refreshed.
        for (int i = 0; i < compInfoList.size(); i++) {
            if (compInfoList.get(i).componentId == componentId) {
                notifyItemChanged(i);
            }
        }
    }
}
