/*
 * Shows a list of tab entries in a RecyclerView and sends each tap to a click listener and to
 * BuryUtils for tracking. postDataToUI stores the list, image height, holder kind, active style
 * and previous selection, but it calls no notify method, so the caller must refresh the adapter
 * afterwards. The holder kind is one stored value, so every row in a list uses the same holder
 * class. updateSelectStatus redraws only the old and new selected rows. setTabBean must be called
 * before any tab is tapped, because the click handler reads mTabBean directly.
 */
package com.dalverix.library.cms.component.tab.widget.tab.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.library.cms.component.tab.ITabClick;
import com.dalverix.library.cms.component.tab.bean.TabComponentBean;
import com.dalverix.library.cms.component.tab.bean.TabNavConfigBean;
import com.dalverix.library.cms.component.tab.widget.tab.adapter.holder.BaseTabItemViewHolder;
import com.dalverix.library.cms.component.tab.widget.tab.adapter.holder.TabFixedItemImageViewHolder;
import com.dalverix.library.cms.component.tab.widget.tab.adapter.holder.TabItemImageViewHolder;
import com.dalverix.library.cms.component.tab.widget.tab.adapter.holder.TabItemTextViewHolder;
import com.dalverix.library.cms.utils.BuryUtils;

import java.util.List;

public class TabListAdapter extends RecyclerView.Adapter<BaseTabItemViewHolder> {

    /**
     * getItemViewType returns the stored itemType for every row, and any code other than the first
     * two falls through to the text holder in onCreateViewHolder.
     */
    public static final int ITEM_TYPE_SCROLL_IMAGE = 20001;
    public static final int ITEM_TYPE_FIXED_IMAGE = 20002;
    public static final int ITEM_TYPE_SCROLL_TEXT = 20003;
    private int itemType;
    private TabComponentBean mTabBean;
    private List<TabNavConfigBean.TabInfo> mTabInfos;
    private int imgHeight;
    /**
     * -1 means nothing is selected yet, and updateSelectStatus skips notifying any value outside
     * 0..count-1.
     */
    private int lastSelectPosition = -1;
    private ITabClick mTabItemClickListener;
    private TabNavConfigBean.ActiveConfigBean mActiveConfigBean;

    public TabListAdapter(ITabClick listener) {
        mTabItemClickListener = listener;
    }

    public void setTabBean(TabComponentBean tabBean) {
        mTabBean = tabBean;
    }

    public void postDataToUI(List<TabNavConfigBean.TabInfo> infoList, int imgH, int type, TabNavConfigBean.ActiveConfigBean activeConfigBean, int lastPosition) {
        mTabInfos = infoList;
        lastSelectPosition = lastPosition;
        imgHeight = imgH;
        itemType = type;
        mActiveConfigBean = activeConfigBean;
    }

    @Override
    public int getItemCount() {
        return mTabInfos == null ? 0 : mTabInfos.size();
    }

    @NonNull
    @Override
    public BaseTabItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_SCROLL_IMAGE) {
            return TabItemImageViewHolder.newInstance(parent);
        } else if (viewType == ITEM_TYPE_FIXED_IMAGE) {
            return TabFixedItemImageViewHolder.newInstance(parent);
        } else {
            return TabItemTextViewHolder.newInstance(parent);
        }
    }

    /**
     * Rebinds the old and new selected rows so each can redraw. For example, with 8 items, last 2
     * and currentPos 5, rows 2 and 5 rebind and last becomes 5. currentPos is stored even when it
     * is past the end.
     */
    public void updateSelectStatus(int currentPos) {

        if (lastSelectPosition >= 0 && lastSelectPosition < getItemCount()) {
            notifyItemChanged(lastSelectPosition);
        }
        if (currentPos < getItemCount()) {
            notifyItemChanged(currentPos);
        }
        lastSelectPosition = currentPos;
    }

    @Override
    public int getItemViewType(int position) {

        return itemType;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseTabItemViewHolder holder, int position) {

        // The selected look comes from each entry's isSelected flag, not from lastSelectPosition,
        // so the caller must update those flags before notifying.
        holder.postDataToUI(mTabInfos.get(position), imgHeight, mActiveConfigBean);

        // The listener is set again on every bind because holders are recycled. The callback gets
        // the holder's live position, while the tracking data uses the position captured at bind
        // time.
        holder.itemView.setOnClickListener(view -> {

            if (mTabItemClickListener != null) {
                mTabItemClickListener.onTabClick(holder.getAbsoluteAdapterPosition());
            }
            String tabType = mTabBean.getTabConfig() == null ? "" : mTabBean.getTabConfig().navType;
            String compId = mTabBean.layoutType;
            String remark = mTabBean.remark == null ? "" : mTabBean.remark;
            TabNavConfigBean.TabInfo tabInfo = mTabInfos.get(position);
            // The click zone is the bound index as text, so a tap on the fourth tab reports "3".
            String clickZone = String.valueOf(position);
            String imgUrl = "", text = "";
            // Text tabs report their text and an empty image URL. All other tabs report the
            // default image and empty text.
            if (mTabBean.getTabConfig() != null && mTabBean.getTabConfig().isTextTab()) {
                text = tabInfo.text;
            } else {
                imgUrl = tabInfo.defaultImage;
            }

            BuryUtils.buryTabComponent("access-nav-tab", tabType, compId, clickZone, remark, imgUrl, text);
        });
    }
}
