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
import com.dalverix.library.cms.component.hotspot.HotComponentsViewHolder;
import com.dalverix.library.cms.component.kingkong.KingKongViewHolder;
import com.dalverix.library.cms.component.tab.widget.TabComponentCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * CMS业务的PageRecyclerAdapter分发
 * 如需扩展新的ViewType可继承BaseCMSAdapter并重写getBusinessViewHolder方法
 */
public abstract class BaseCMSAdapter extends RecyclerView.Adapter<CMSBaseViewHolder> {
    private List<BaseCMSComponentBean> compInfoList = new ArrayList<>();
    private TabComponentCallback mTabComponentCallback;

    public void setTabComponentCallback(TabComponentCallback tabComponentCallback) {
        this.mTabComponentCallback = tabComponentCallback;
    }

    /**
     * A non-null holder from getBusinessViewHolder wins, so a subclass can take over any built-in
     * view type. Types nobody handles get an empty holder instead of failing.
     */
    @NonNull
    @Override
    public CMSBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //优先执行业务传进来的
        CMSBaseViewHolder businessViewHolder = getBusinessViewHolder(parent, viewType);
        if (businessViewHolder != null) return businessViewHolder;

        // The number passed to ImageComponentHolder.newInstance picks the image layout, so several
        // view types can share one layout.
        switch (viewType) {
            case 10002: //tab
                return TabViewHolder.newInstance(parent, mTabComponentCallback);
            case 10003: //图片标准尺寸
                return ImageComponentHolder.newInstance(parent.getContext(), 1001);
            case 10004:
            case 10005:
            case 10006:
                return ImageComponentHolder.newInstance(parent.getContext(), 1100);
            case 10007:
            case 10008:
                return ImageComponentHolder.newInstance(parent.getContext(), 2200);
            case 10009: //长图
                return ImageComponentHolder.newInstance(parent.getContext(), 3001);
            case 100010:
                return ImageComponentHolder.newInstance(parent.getContext(), 4001);
            case 10023: //金刚位
                return KingKongViewHolder.newInstance(parent);
            case 10024: //热点区
                return HotComponentsViewHolder.newInstance(parent);
            case 10021: //倒计时
                return CountdownViewHolder.newInstance(parent);
            default:
                return EmptyViewHolder.newInstance(parent);
        }
    }

    /**
     * Return null to fall back to the built-in view types below.
     */
    public abstract CMSBaseViewHolder getBusinessViewHolder(@NonNull ViewGroup parent, int viewType);


    @Override
    public void onBindViewHolder(CMSBaseViewHolder viewHolder, int position) {
        // The holder is a raw type, so the bean is not checked here. The item's view type must
        // match the holder's bean class, or the cast inside postDataToUI throws.
        viewHolder.postDataToUI(compInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        return compInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions don't throw. They get RecyclerView's default type 0, which
        // reaches EmptyViewHolder unless a subclass claims 0.
        if (position < compInfoList.size()) {
            return compInfoList.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    public void postDataToUI(List<BaseCMSComponentBean> list) {
        // A null list is ignored and the current items stay. The list is kept by reference, so
        // later outside edits show only after another notify.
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
        // Every position with a matching componentId is refreshed, not just the first.
        for (int i = 0; i < compInfoList.size(); i++) {
            if (compInfoList.get(i).componentId == componentId) {
                notifyItemChanged(i);
            }
        }
    }
}
